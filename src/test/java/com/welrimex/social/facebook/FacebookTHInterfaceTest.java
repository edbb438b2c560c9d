/*
 * Tests FacebookTHInterface end to end. Screens are answered through ShadowActivity results, and
 * Graph data is supplied with GraphRequest.putServerData. Lua callbacks are read back from the
 * bridge log as "call <handle> <result>".
 */
package com.welrimex.social.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.welrimex.base.framework.AppTestBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

public class FacebookTHInterfaceTest extends AppTestBase {

    @Before
    public void startApp() {
        launch(launchIntent());
        // The interface launches its screens from this static, so it is pointed at this test's
        // activity.
        FacebookTHInterface.cocos2dxAppContext = activity;
        // Starts each test logged out, so login must go through the screen.
        AccessToken.setCurrentAccessToken(null);
        // Handles 31 to 35 identify each kind of result in the "call" lines that Lua receives.
        FacebookTHInterface.setLoginCallback(31);
        FacebookTHInterface.setGetUnauthorizedFriendsCallback(32);
        FacebookTHInterface.setSendInvitesCallback(33);
        FacebookTHInterface.setShareFeedCallback(34);
        FacebookTHInterface.setGetRequestIdCallback(35);
    }

    private ShadowActivity.IntentForResult screen() throws InterruptedException {
        // The screen opens through posted work, so settle first; the return is null when nothing
        // was started.
        settle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private void answer(ShadowActivity.IntentForResult screen, int resultCode, Intent data) throws InterruptedException {
        shadowOf(activity).receiveResult(screen.intent, resultCode, data);
        // Lets the result travel back to the callback and on to Lua.
        settle();
    }

    private void login(String token) throws InterruptedException {
        FacebookTHInterface.login();
        // A successful login screen answer carries the token under EXTRA_ACCESS_TOKEN.
        answer(screen(), Activity.RESULT_OK, new Intent().putExtra(CallbackManager.EXTRA_ACCESS_TOKEN, token));
    }

    private String lastLuaCall() {
        // Skips "release" lines; returns the newest call, or null if there is none.
        List<String> calls = lua().stream().filter(line -> line.startsWith("call")).toList();
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    @Test
    public void loginThroughScreenThenActiveTokenUntilLogout() throws Exception {
        FacebookTHInterface.login();
        ShadowActivity.IntentForResult screen = screen();
        // The login screen asks for the two read permissions, in order.
        assertEquals(LoginManager.ACTION_LOGIN, screen.intent.getAction());
        assertEquals(List.of("public_profile", "user_friends"),
                screen.intent.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));
        answer(screen, Activity.RESULT_CANCELED, null);
        // A cancelled login gives Lua an empty result, hence the trailing space.
        assertEquals("call 31 ", lastLuaCall());

        login("fb-token");
        assertEquals("call 31 fb-token", lastLuaCall());

        FacebookTHInterface.login();
        // With the token still active, no screen opens and the same token is sent again, so it
        // appears twice.
        assertNull(screen());
        assertEquals(2, lua().stream().filter("call 31 fb-token"::equals).count());

        FacebookTHInterface.logout();
        settle();
        FacebookTHInterface.login();
        // After logout the token is gone and the screen opens again.
        assertNotNull(screen());
    }

    @Test
    public void unauthorizedFriendsNeedLoginAndAreCutToLimit() throws Exception {
        GraphRequest.putServerData("me/invitable_friends", new JSONArray("[{\"id\":\"f1\",\"name\":\"Ann\",\"picture\":\"p\"},"
                + "{\"id\":\"f2\",\"name\":\"Bo\"},{\"id\":\"f3\",\"name\":\"Cy\"}]"));
        FacebookTHInterface.getUnauthorizedFriends("2");
        settle();
        // Without a token the request gives Lua "".
        assertEquals("call 32 ", lastLuaCall());

        login("fb-token");
        FacebookTHInterface.getUnauthorizedFriends("2");
        settle();
        // The limit of "2" keeps two of three friends, and the fields drop "picture".
        assertEquals("call 32 [{\"id\":\"f1\",\"name\":\"Ann\"},{\"id\":\"f2\",\"name\":\"Bo\"}]", lastLuaCall());
    }

    @Test
    public void invitesAndShareFeedGoThroughTheirDialogs() throws Exception {
        FacebookTHInterface.sendInvites("gift", "f1,f2", "Join", "Play with me");
        ShadowActivity.IntentForResult screen = screen();
        assertEquals(GameRequestDialog.REQUEST_CODE, screen.requestCode);
        // "f1,f2" is split into two recipients.
        assertEquals(List.of("f1", "f2"), screen.intent.getStringArrayListExtra(GameRequestDialog.EXTRA_TO));
        assertEquals("Join|Play with me|gift", screen.intent.getStringExtra(GameRequestDialog.EXTRA_TITLE) + "|"
                + screen.intent.getStringExtra(GameRequestDialog.EXTRA_MESSAGE) + "|"
                + screen.intent.getStringExtra(GameRequestDialog.EXTRA_DATA));
        // On success Lua gets the request id, and the recipient list does not reach it.
        answer(screen, Activity.RESULT_OK, new Intent().putExtra(CallbackManager.EXTRA_REQUEST_ID, "req-1")
                .putStringArrayListExtra(CallbackManager.EXTRA_RECIPIENTS, new ArrayList<>(List.of("f1", "f2"))));
        assertEquals("call 33 req-1", lastLuaCall());

        FacebookTHInterface.sendInvites("gift", "f1", "Join", "Play");
        // A result carrying an error extra reaches Lua as "".
        answer(screen(), Activity.RESULT_OK, new Intent().putExtra(CallbackManager.EXTRA_ERROR, "blocked"));
        assertEquals("call 33 ", lastLuaCall());

        FacebookTHInterface.shareFeed("{\"link\":\"https://example.com/game\",\"quote\":\"Fun\"}");
        screen = screen();
        assertEquals("https://example.com/game", screen.intent.getStringExtra(ShareDialog.EXTRA_LINK));
        // The quote from the JSON reaches the share screen.
        assertEquals("Fun", screen.intent.getStringExtra(ShareDialog.EXTRA_QUOTE));
        answer(screen, Activity.RESULT_OK, new Intent().putExtra(CallbackManager.EXTRA_POST_ID, "post-1"));
        assertEquals("call 34 post-1", lastLuaCall());

        FacebookTHInterface.shareFeed("{\"link\":\"https://example.com/game\"}");
        // No quote this time; a cancel still gives Lua "".
        answer(screen(), Activity.RESULT_CANCELED, null);
        assertEquals("call 34 ", lastLuaCall());

        FacebookTHInterface.shareFeed("not json");
        // Invalid JSON opens no screen but still answers Lua with "", so "call 34 " now appears
        // twice.
        assertNull(screen());
        assertEquals(2, lua().stream().filter("call 34 "::equals).count());
    }

    @Test
    public void deletedRequestIsNoLongerReturned() throws Exception {
        GraphRequest.putServerData("me/apprequests", new JSONArray("[{\"id\":\"r1\"},{\"id\":\"r2\"}]"));
        login("fb-token");
        FacebookTHInterface.getRequestId();
        settle();
        // Only the first of the two pending requests is returned.
        assertEquals("call 35 r1", lastLuaCall());

        FacebookTHInterface.deleteRequestId("r1");
        settle();
        FacebookTHInterface.getRequestId();
        settle();
        // After r1 is deleted, r2 is first.
        assertEquals("call 35 r2", lastLuaCall());
    }

    @Test
    public void messengerMessageSharesTheLink() throws Exception {
        FacebookTHInterface.sendMessengerMsg("https://example.com/invite");
        settle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The link is sent as plain text in an ACTION_SEND intent to the package below.
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("com.facebook.orca", intent.getPackage());
        assertEquals("https://example.com/invite", intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void appEventsReachTheLogger() throws Exception {
        FacebookTHInterface.logPurchasedEvent(2, "gem", "pay-1", "USD", 3);
        FacebookTHInterface.logCustomEvent("boss", "{\"stage\":\"4\"}");
        FacebookTHInterface.logCustomEvent("bad", "not json");
        FacebookTHInterface.logAchievedLevelEvent("7");
        FacebookTHInterface.logCompletedRegistrationEvent("email");
        FacebookTHInterface.logCompletedTutorialEvent();
        FacebookTHInterface.logUnlockedAchievementEvent("first win");
        // Entries are separated by ';' and fields by ','; "gold,sword,USD,5" becomes one event,
        // and "short,entry" gives none.
        FacebookTHInterface.logSpendCreditsEvent("gold,sword,USD,5;short,entry");
        settle();

        // Logger lines read "name value currency {parameters}"; the purchase value 6.0 is 2 items
        // at 3 each.
        assertEquals(List.of(
                "fb_mobile_purchase value 6.0 currency USD {fb_content_id=pay-1, fb_content_type=gem, fb_num_items=2}",
                "boss value null currency null {stage=4}",
                "fb_mobile_level_achieved value null currency null {fb_level=7}",
                "fb_mobile_complete_registration value null currency null {fb_registration_method=email}",
                "fb_mobile_tutorial_completion value null currency null {}",
                "fb_mobile_achievement_unlocked value null currency null {fb_description=first win}",
                "fb_mobile_spent_credits value 5.0 currency null {fb_content_id=sword, fb_content_type=gold, fb_currency=USD}"),
                logs(AppEventsLogger.TAG));
        // Exactly one error line is logged under the interface's tag for this batch, and the "bad"
        // custom event produces no logger line.
        assertEquals(1, ShadowLog.getLogsForTag(FacebookTHInterface.SIG).stream()
                .filter(line -> line.type == Log.ERROR).count());
    }
}
