/*
 * Robolectric tests that run THGoogleReferrerHelper's start against a faked Play Store
 * install-referrer service and check what reaches its callback. Each test first shapes the package
 * manager: nothing installed, a Play Store package with a bindable service answered by a stub, or
 * that service's action made unbindable. It then calls start, which also idles the main looper,
 * and compares the callback's recorded "code json" strings. Success gives code 0 with a JSON
 * object built from the stub's Bundle and one unbound connection. A missing Play Store gives 2
 * with an empty JSON part, and a refused bind gives 3.
 */
package com.welrimex.social.google;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class THGoogleReferrerHelperTest {
    /**
     * The Play Store's referrer bind action; it serves both as the service's intent filter and as
     * the action declared unbindable.
     */
    private static final String BIND_ACTION = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each callback call is recorded as the code, a space, then the JSON text, so the exact-list
     * assertions also fail on a second callback.
     */
    private final List<String> results = new ArrayList<>();

    /**
     * The helper's callback may be posted to the main looper, so idling it makes pending work run
     * before any assertion reads results.
     */
    private void start() {
        THGoogleReferrerHelper.getIns().start(app, (code, json) -> results.add(code + " " + json));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers the Play Store package with a long version code and adds a service matching
     * BIND_ACTION, then returns its component so a test can attach a binder to it.
     */
    private ComponentName installPlayStore() {
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.setLongVersionCode(80837300);
        packageManager.installPackage(store);
        ComponentName service = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        packageManager.addServiceIfNotPresent(service);
        packageManager.addIntentFilterForService(service, new IntentFilter(BIND_ACTION));
        return service;
    }

    @Test
    public void playStoreServiceGivesReferrerJsonThenConnectionCloses() throws Exception {
        ComponentName service = installPlayStore();
        // The binder handed out on bind; its c method answers with the referrer Bundle, whose
        // three keys reappear as referrerUrl, referrerClickTime and installTime in the JSON.
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle answer = new Bundle();
                answer.putString("install_referrer", "utm_source=friend");
                answer.putLong("referrer_click_timestamp_seconds", 1700000000L);
                answer.putLong("install_begin_timestamp_seconds", 1700000100L);
                return answer;
            }
        });

        start();

        assertEquals(1, results.size());
        // "0 " is code 0 plus the separator; the rest of the string is parsed as the JSON object.
        assertEquals("0 ", results.get(0).substring(0, 2));
        JSONObject json = new JSONObject(results.get(0).substring(2));
        assertEquals("utm_source=friend", json.getString("referrerUrl"));
        assertEquals(1700000000L, json.getLong("referrerClickTime"));
        assertEquals(1700000100L, json.getLong("installTime"));
        // Exactly one unbind shows the helper closes its service connection after reading the
        // answer.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void withoutPlayStoreGivesNotSupported() {
        start();
        // With no Play Store package installed the code is 2 and the JSON part is empty.
        assertEquals(List.of("2 "), results);
    }

    @Test
    public void blockedServiceGivesServiceUnavailable() {
        installPlayStore();
        // Makes bindService fail for this action, which the helper reports as code 3.
        shadowOf(app).declareActionUnbindable(BIND_ACTION);
        start();
        assertEquals(List.of("3 "), results);
    }
}
