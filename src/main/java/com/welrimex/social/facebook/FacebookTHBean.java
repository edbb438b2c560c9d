/*
 * Drives the Facebook SDK for a caller that passes one callback per request and receives a single
 * string back. onCreate stores the Activity and creates the CallbackManager and AppEventsLogger
 * that every other method uses, so it must run first. onActivityResult feeds each login or dialog
 * screen's answer into that CallbackManager, which routes it to the StringResult registered by
 * login, sendInvites or shareFeed. Graph requests run asynchronously and read their "data" array
 * through getData. The log methods only build a parameter Bundle for the logger and report nothing
 * back.
 */
package com.welrimex.social.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.welrimex.base.framework.ITHBean;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook login, Graph requests, dialogs and app events for FacebookTHInterface, which calls it
 * on the main thread. Every result reaches its callback as one string, empty on cancel or error.
 */
public class FacebookTHBean implements ITHBean {
    /**
     * Tag for every log line this class writes; the Graph and dialog outcomes are only visible
     * here.
     */
    private static final String SIG = FacebookTHBean.class.getSimpleName();
    /**
     * Requested on every login screen, in this order; Arrays.asList gives a fixed-size list, so
     * nothing can be added to it.
     */
    private static final List<String> READ_PERMISSIONS = Arrays.asList("public_profile", "user_friends");

    /**
     * Set only in onCreate; the login screen and every dialog are launched from it.
     */
    private Activity activity;
    /**
     * One instance shared by the login registration and every dialog, so results reach them only
     * if onActivityResult forwards to this instance.
     */
    private CallbackManager callbackManager;
    /**
     * Used by every log method; null until onCreate has run.
     */
    private AppEventsLogger logger;

    /**
     * Creates the three shared objects; a later call with a new Activity replaces all of them, and
     * the callbacks registered on the old manager stop receiving results.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        callbackManager = CallbackManager.Factory.create();
        logger = AppEventsLogger.newLogger(activity);
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    /**
     * The SDK reports the login, invite and share screens through the Activity result, so without
     * this forwarding none of their callbacks fire.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Login and dialog results come back through the CallbackManager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Cancel and error give the callback an empty string.
     */
    private abstract static class StringResult<T> implements FacebookCallback<T> {
        /**
         * Each subclass forwards this to the caller's callback, and its onSuccess pulls the value
         * out of the success result.
         */
        abstract void call(String result);

        @Override
        public void onCancel() {
            // Cancel is not logged, unlike onError, so both cases reach the caller as the same
            // empty string.
            call("");
        }

        @Override
        public void onError(FacebookException error) {
            // The stack trace is logged before the empty result is reported.
            Log.e(SIG, error.getMessage(), error);
            call("");
        }
    }

    /**
     * An active token is returned at once; otherwise the login screen is shown.
     */
    public void login(final FacebookTHInterface.LoginCallback callback) {
        // A still-active token skips the screen, so a login after a successful one calls back at
        // once with the same token.
        if (AccessToken.isCurrentAccessTokenActive()) {
            callback.call(AccessToken.getCurrentAccessToken().getToken());
            return;
        }
        // Registered before the screen opens, so the answer that later arrives through
        // onActivityResult finds this callback.
        LoginManager.getInstance().registerCallback(callbackManager, new StringResult<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                call(result.getAccessToken().getToken());
            }

            @Override
            void call(String result) {
                callback.call(result);
            }
        });
        // Starts the login screen for result; the token comes back later through onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(activity, READ_PERMISSIONS);
    }

    public void logout() {
        // Clears the current token, so the next login goes through the screen again.
        LoginManager.getInstance().logOut();
    }

    /**
     * Gives the friends' JSON array, each with id and name, or "" on error.
     */
    public void getUnauthorizedFriends(String limit, final FacebookTHInterface.GetUnauthorizedFriendsCallback callback) {
        // limit is sent as given and not parsed; for example "2" asks for at most two entries.
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name");
        parameters.putString("limit", limit);
        // Uses whatever token is current, null included; whenever getData finds no array, the
        // callback receives "".
        new GraphRequest(AccessToken.getCurrentAccessToken(), "me/invitable_friends", parameters, HttpMethod.GET, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                JSONArray data = getData(response);
                // toString gives compact JSON, for example [{"id":"f1","name":"Ann"}].
                callback.call(data == null ? "" : data.toString());
            }
        }).executeAsync();
    }

    /**
     * toIds is a comma-separated list of friend ids.
     */
    public void sendInvites(String data, String toIds, String title, String message, final FacebookTHInterface.SendInvitesCallback callback) {
        // split drops trailing empty strings, so "f1,f2," gives [f1, f2], while "" gives a
        // one-element list holding "".
        GameRequestContent content = new GameRequestContent.Builder()
                .setMessage(message)
                .setTitle(title)
                .setData(data)
                .setRecipients(Arrays.asList(toIds.split(",")))
                .build();
        GameRequestDialog dialog = new GameRequestDialog(activity);
        // Success reports only the request id; the recipient list goes to the debug log.
        dialog.registerCallback(callbackManager, new StringResult<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                Log.d(SIG, "sendInvites to " + result.getRequestRecipients());
                call(result.getRequestId());
            }

            @Override
            void call(String result) {
                callback.call(result);
            }
        });
        // The answer comes back through onActivityResult to the callback registered just above.
        dialog.show(content);
    }

    /**
     * feedParams is a JSON object with "link" and, optionally, "quote".
     */
    public void shareFeed(String feedParams, final FacebookTHInterface.ShareFeedCallback callback) {
        try {
            // Malformed text or a missing "link" throws JSONException, which is caught below
            // before any dialog is built.
            JSONObject params = new JSONObject(feedParams);
            // optString with a null fallback leaves the quote unset when the key is absent.
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(params.getString("link")))
                    .setQuote(params.optString("quote", null))
                    .build();
            ShareDialog dialog = new ShareDialog(activity);
            dialog.registerCallback(callbackManager, new StringResult<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    call(result.getPostId());
                }

                @Override
                void call(String result) {
                    callback.call(result);
                }
            });
            dialog.show(content);
        }
        catch (JSONException ex) {
            Log.e(SIG, ex.getMessage(), ex);
            // The caller still hears back, with "", even though no dialog opened.
            callback.call("");
        }
    }

    /**
     * Gives the id of the first pending request, or "" when there is none or on error.
     */
    public void getRequestId(final FacebookTHInterface.GetRequestIdCallback callback) {
        // Only the first pending entry is reported; for example, with [r1, r2] this gives r1, and
        // after r1 is deleted the next call gives r2.
        new GraphRequest(AccessToken.getCurrentAccessToken(), "me/apprequests", null, HttpMethod.GET, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                JSONArray data = getData(response);
                // optJSONObject(0) is null for an empty array, and that case maps to "".
                JSONObject request = data == null ? null : data.optJSONObject(0);
                // optString gives "" when the entry has no "id".
                callback.call(request == null ? "" : request.optString("id"));
            }
        }).executeAsync();
    }

    public void deleteRequestId(final String requestId) {
        // The request id itself is the Graph path; the outcome is only logged and no callback
        // runs.
        new GraphRequest(AccessToken.getCurrentAccessToken(), requestId, null, HttpMethod.DELETE, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                Log.d(SIG, "deleteRequestId " + requestId + " " + response);
            }
        }).executeAsync();
    }

    /**
     * The response's "data" array, or null with a log line on error.
     */
    private static JSONArray getData(GraphResponse response) {
        // getJSONObject is null when the request failed, and that case is logged; a body without a
        // "data" array also yields null, but without a log line.
        JSONObject json = response.getJSONObject();
        if (json == null) {
            Log.e(SIG, "Graph request failed: " + response);
            return null;
        }
        return json.optJSONArray("data");
    }

    public void sendMessengerMsg(String msg) {
        // msg is used as a link and shared as link content through the message dialog, with no
        // callback.
        MessageDialog.show(activity, new ShareLinkContent.Builder().setContentUrl(Uri.parse(msg)).build());
    }

    public void logPurchasedEvent(int numItems, String contentType, String paymentId, String currency, int pricePerItem) {
        Bundle parameters = new Bundle();
        parameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, numItems);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, paymentId);
        // Casting to long before multiplying keeps the total from wrapping int, for example 2
        // items at 3 give 6; Currency.getInstance throws IllegalArgumentException for a code that
        // is not ISO 4217.
        logger.logPurchase(BigDecimal.valueOf((long) numItems * pricePerItem), Currency.getInstance(currency), parameters);
    }

    /**
     * data must be a JSON object; each member becomes a string parameter.
     */
    public void logCustomEvent(String eventName, String data) throws JSONException {
        // Malformed data throws JSONException out of this method, and nothing is logged here.
        JSONObject json = new JSONObject(data);
        Bundle parameters = new Bundle();
        for (Iterator<String> iter = json.keys(); iter.hasNext(); ) {
            String key = iter.next();
            // Members are copied in the JSONObject's key order, each one as a string parameter.
            parameters.putString(key, json.getString(key));
        }
        logger.logEvent(eventName, parameters);
    }

    public void logAchievedLevelEvent(String level) {
        // Like the registration and achievement events, this goes through logEvent with one string
        // parameter.
        logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, AppEventsConstants.EVENT_PARAM_LEVEL, level);
    }

    public void logCompletedRegistrationEvent(String registrationMethod) {
        logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, registrationMethod);
    }

    public void logCompletedTutorialEvent() {
        // Logged with no parameters at all.
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL);
    }

    public void logUnlockedAchievementEvent(String description) {
        logEvent(AppEventsConstants.EVENT_NAME_UNLOCKED_ACHIEVEMENT, AppEventsConstants.EVENT_PARAM_DESCRIPTION, description);
    }

    public void logSpendCreditsEvent(String creditType, String itemName, String currency, float amount) {
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, creditType);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, itemName);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        // amount becomes the event's value to sum; currency travels only as a parameter, not as
        // the event's currency.
        logger.logEvent(AppEventsConstants.EVENT_NAME_SPENT_CREDITS, amount, parameters);
    }

    /**
     * One Bundle with a single string entry under the given key, shared by the one-parameter
     * events.
     */
    private void logEvent(String eventName, String parameter, String value) {
        Bundle parameters = new Bundle();
        parameters.putString(parameter, value);
        logger.logEvent(eventName, parameters);
    }
}
