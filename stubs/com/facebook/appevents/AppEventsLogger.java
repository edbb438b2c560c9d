/*
 * Stand-in for the Facebook SDK's AppEventsLogger: each event is logged under the tag "AppEvents"
 * with its name, value to sum, currency and parameters, as it would be sent.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.TreeMap;

public class AppEventsLogger {
    public static final String TAG = "AppEvents";

    /**
     * Ignores the context, which the real SDK's newLogger uses to set up its logger.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        log(eventName, null, null, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        log(eventName, null, null, parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        log(eventName, valueToSum, null, parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        log(AppEventsConstants.EVENT_NAME_PURCHASED, purchaseAmount.doubleValue(), currency, parameters);
    }

    private void log(String eventName, Double valueToSum, Currency currency, Bundle parameters) {
        TreeMap<String, Object> values = new TreeMap<>();
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                values.put(key, parameters.get(key));
            }
        }
        Log.i(TAG, eventName + " value " + valueToSum + " currency " + currency + " " + values);
    }
}
