/*
 * Stand-in for the Facebook SDK's CallbackManager. Login and the dialogs start their screen with
 * startActivityForResult under a request code of their own; the screen's answer, handed back here,
 * goes to the callback registered for that code: an EXTRA_ERROR extra calls onError, RESULT_OK
 * onSuccess with what the answer's extras hold (EXTRA_ACCESS_TOKEN, EXTRA_REQUEST_ID and
 * EXTRA_RECIPIENTS, EXTRA_POST_ID), anything else onCancel.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_REQUEST_ID = "request";
    public static final String EXTRA_RECIPIENTS = "to";
    public static final String EXTRA_POST_ID = "post_id";
    public static final String EXTRA_ERROR = "error_message";

    /**
     * Reads a successful answer into the callback's result type.
     */
    public interface ResultReader<T> {
        T read(Intent data);
    }

    private interface Handler {
        void handle(int resultCode, Intent data);
    }

    private final Map<Integer, Handler> handlers = new HashMap<>();

    public <T> void registerCallback(int requestCode, final FacebookCallback<T> callback, final ResultReader<T> reader) {
        handlers.put(requestCode, (resultCode, data) -> {
            if (data != null && data.hasExtra(EXTRA_ERROR)) {
                callback.onError(new FacebookException(data.getStringExtra(EXTRA_ERROR)));
            } else if (resultCode == Activity.RESULT_OK && data != null) {
                callback.onSuccess(reader.read(data));
            } else {
                callback.onCancel();
            }
        });
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Handler handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.handle(resultCode, data);
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
