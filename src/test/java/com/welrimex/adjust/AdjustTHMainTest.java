/*
 * Tests AdjustTHMain against the Adjust log, Lua log and error log after a full app launch. Event
 * lines are compared as exact strings, and attribution is injected with Adjust.receiveAttribution.
 */
package com.welrimex.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.welrimex.base.framework.AppTestBase;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdjustTHMainTest extends AppTestBase {
    /**
     * Expected source JSON for an Organic attribution with adid "adid-1"; every field that is not
     * set shows up as an empty string.
     */
    private static final String SOURCE = "{\"trackerToken\":\"\",\"trackerName\":\"\",\"network\":\"Organic\","
            + "\"creative\":\"\",\"campaign\":\"\",\"adgroup\":\"\",\"clickLabel\":\"\",\"adid\":\"adid-1\"}";

    @Before
    public void startApp() {
        launch(launchIntent());
        // The source is static state, so it is cleared here to keep one test's attribution from
        // leaking into the next.
        AdjustTHMain.setSource(null);
    }

    private static AdjustAttribution attribution(String adid) {
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.network = "Organic";
        attribution.adid = adid;
        return attribution;
    }

    private static List<String> events() {
        // Only lines starting with "event"; session start and end lines are left out.
        return logs(Adjust.TAG).stream().filter(line -> line.startsWith("event")).collect(Collectors.toList());
    }

    @Test
    public void trackEventSendsJsonMembersAndDropsInvalidJson() throws Exception {
        onGL(() -> {
            AdjustTHMain.trackEvent("ev1", "{\"level\":\"3\",\"gold\":10}");
            // Invalid JSON produces no event line, only the single error counted below.
            AdjustTHMain.trackEvent("ev2", "not json");
        });
        // The numeric 10 shows up as gold=10, the same as a string member.
        assertEquals(List.of("event ev1 callback {level=3, gold=10} revenue null currency null order null"), events());
        assertEquals(1, ShadowLog.getLogsForTag("AdjustTHMain").stream().filter(line -> line.type == Log.ERROR).count());
    }

    @Test
    public void codeAndPurchaseEventsCarryUidOrderAndSessionParameters() throws Exception {
        onGL(() -> {
            AdjustTHMain.trackEventByCode("c1", "u1");
            // Added after c1, so only the later purchase events carry server=s9.
            AdjustTHMain.addSessionCallbackParameter("server", "s9");
            AdjustTHMain.trackPurchasedEvent("p1", 1.5f, "USD", "o1", "u1");
            // An empty order id comes out as "order null", unlike "o1" above.
            AdjustTHMain.trackPurchasedEvent("p2", 2f, "JPY", "", "u1");
        });
        assertEquals(List.of(
                "event c1 callback {uid=u1} revenue null currency null order null",
                "event p1 callback {server=s9, uid=u1} revenue 1.5 currency USD order o1",
                "event p2 callback {server=s9, uid=u1} revenue 2.0 currency JPY order null"), events());
    }

    @Test
    public void idsComeFromAttributionAndDeviceOffTheMainThread() throws Exception {
        // Before any attribution there is no Adjust id, and from the test thread the advertising
        // id is "".
        assertNull(AdjustTHMain.getAdjustId());
        assertEquals("", AdjustTHMain.getGoogleAdvertisingID());

        Adjust.receiveAttribution(attribution("adid-1"));
        AtomicReference<String> info = new AtomicReference<>();
        // Called on the GL thread, unlike the direct calls above, and the result then includes a
        // real device id.
        onGL(() -> info.set(AdjustTHMain.getAdjustRelativeInfo()));
        JSONObject json = new JSONObject(info.get());
        assertEquals("adid-1", json.getString("adjustId"));
        // UUID.fromString throws if the value is not a UUID, which is the assertion here.
        UUID.fromString(json.getString("googleAdId"));
    }

    @Test
    public void getSourceDeliversAtOnceWhenAttributionIsKnown() throws Exception {
        Adjust.receiveAttribution(attribution("adid-1"));
        // Attribution is already known, so the call and release happen during the GL call itself,
        // with no settle needed.
        onGL(() -> AdjustTHMain.getSource(7));
        assertEquals(List.of("call 7 " + SOURCE, "release 7"), lua());
    }

    @Test
    public void getSourceWaitsForAttributionAndDeliversOnce() throws Exception {
        onGL(() -> AdjustTHMain.getSource(8));
        // Nothing reaches Lua until attribution arrives.
        assertTrue(lua().isEmpty());

        Adjust.receiveAttribution(attribution("adid-1"));
        settle();
        assertEquals(List.of("call 8 " + SOURCE, "release 8"), lua());

        Adjust.receiveAttribution(attribution("adid-2"));
        settle();
        // A second attribution adds no further lines, so the handle is answered only once.
        assertEquals(2, lua().size());
    }

    @Test
    public void activityResumeAndPauseReachAdjustSession() {
        // The launch in startApp already resumed the activity, which started the session.
        assertTrue(logs(Adjust.TAG).contains("session start"));
        controller.pause();
        assertTrue(logs(Adjust.TAG).contains("session end"));
    }
}
