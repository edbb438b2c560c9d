/*
 * Tests LINE login through LineTHInterface on an app activity launched by AppTestBase, checking
 * the Lua-side calls that lua() records. Login starts LINE's login screen for a result; the
 * screen's answer, delivered back to the activity, makes Lua callback 21 get either the access
 * token or an empty string. A login(true) with a token already kept skips the screen and repeats
 * the token. Replacing the registered callback releases the old one, and results under unrelated
 * request codes produce no call.
 */
package com.welrimex.social.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.linecorp.linesdk.auth.LineLoginApi;
import com.welrimex.base.framework.AppTestBase;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class LineTHInterfaceTest extends AppTestBase {

    /**
     * Every test launches the app and registers Lua callback 21, so each login result appears as
     * "call 21 " followed by the token.
     */
    @Before
    public void startApp() {
        launch(launchIntent());
        LineTHInterface.setLoginCallback(21);
    }

    /**
     * Lets queued work run, then returns the next activity started for a result, or null when none
     * was started.
     */
    private ShadowActivity.IntentForResult loginScreen() throws InterruptedException {
        settle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private List<String> luaCalls() {
        // Keeps only "call" lines, dropping entries such as "release 23".
        return lua().stream().filter(line -> line.startsWith("call")).toList();
    }

    @Test
    public void loginThroughScreenThenKeptTokenUntilLogout() throws Exception {
        LineTHInterface.login(false);
        ShadowActivity.IntentForResult screen = loginScreen();
        assertEquals(LineLoginApi.ACTION_LOGIN, screen.intent.getAction());
        assertEquals(LineTHBean.CHANNEL_ID, screen.intent.getStringExtra(LineLoginApi.EXTRA_CHANNEL_ID));
        // A cancelled screen still calls back, with an empty token: "call 21 ".
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_CANCELED, new Intent());
        settle();
        assertEquals(List.of("call 21 "), luaCalls());

        LineTHInterface.login(false);
        screen = loginScreen();
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK,
                new Intent().putExtra(LineLoginApi.EXTRA_ACCESS_TOKEN, "line-token"));
        settle();
        assertEquals(List.of("call 21 ", "call 21 line-token"), luaCalls());

        // With "line-token" kept from the previous login, login(true) starts no screen and calls
        // back with that token again.
        LineTHInterface.login(true);
        assertNull(loginScreen());
        assertEquals(List.of("call 21 ", "call 21 line-token", "call 21 line-token"), luaCalls());

        LineTHInterface.logout();
        settle();
        // After logout, login(false) starts the login screen again.
        LineTHInterface.login(false);
        assertNotNull(loginScreen());
    }

    @Test
    public void replacedCallbackIsReleasedAndOtherRequestCodesAreIgnored() throws Exception {
        LineTHInterface.setLoginCallback(23);
        LineTHInterface.setLoginCallback(24);
        // Registering 24 releases 23 as the last Lua line.
        assertEquals("release 23", lua().get(lua().size() - 1));

        // A result under request code 1, even with a token, makes no Lua call.
        activity.onActivityResult(1, Activity.RESULT_OK,
                new Intent().putExtra(LineLoginApi.EXTRA_ACCESS_TOKEN, "other"));
        settle();
        assertTrue(luaCalls().isEmpty());
    }
}
