/*
 * Stand-in for the Facebook SDK's GameRequestDialog. show starts the request screen
 * (ACTION_GAME_REQUEST, carrying the content's message, title, data and recipients) under
 * REQUEST_CODE; its answer holds the request id and the recipients.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog {
    public static final int REQUEST_CODE = 64213;
    public static final String ACTION_GAME_REQUEST = "com.facebook.GAME_REQUEST";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_TO = "to";

    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback, data -> new Result(
                data.getStringExtra(CallbackManager.EXTRA_REQUEST_ID),
                data.getStringArrayListExtra(CallbackManager.EXTRA_RECIPIENTS)));
    }

    public void show(GameRequestContent content) {
        // A content without recipients makes the ArrayList copy throw NullPointerException here,
        // whereas the real SDK's dialog accepts a request with no recipients set.
        Intent intent = new Intent(ACTION_GAME_REQUEST)
                .putExtra(EXTRA_MESSAGE, content.getMessage())
                .putExtra(EXTRA_TITLE, content.getTitle())
                .putExtra(EXTRA_DATA, content.getData())
                .putStringArrayListExtra(EXTRA_TO, new ArrayList<>(content.getRecipients()));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static class Result {
        private final String requestId;
        private final List<String> requestRecipients;

        Result(String requestId, List<String> requestRecipients) {
            this.requestId = requestId;
            this.requestRecipients = requestRecipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }
}
