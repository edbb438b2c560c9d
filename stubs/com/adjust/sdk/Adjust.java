/*
 * Stand-in for the Adjust SDK's Adjust (ad attribution, not served here). It logs under the tag
 * "Adjust" what the SDK would send. The attribution server's answer is the one input a run gives,
 * through receiveAttribution; until then getAttribution() and getAdid() give null.
 */
package com.adjust.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Adjust {
    public static final String TAG = "Adjust";

    private static AdjustConfig config;
    private static AdjustAttribution attribution;
    private static final Map<String, String> sessionCallbackParameters = new LinkedHashMap<>();

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        attribution = null;
        sessionCallbackParameters.clear();
        Log.i(TAG, "start app token " + config.appToken + " environment " + config.environment
                + " log level " + config.logLevel + " event buffering " + config.eventBufferingEnabled);
    }

    public static void onResume() {
        Log.i(TAG, "session start");
    }

    public static void onPause() {
        Log.i(TAG, "session end");
    }

    public static void trackEvent(AdjustEvent event) {
        Map<String, String> parameters = new LinkedHashMap<>(sessionCallbackParameters);
        parameters.putAll(event.callbackParameters);
        Log.i(TAG, "event " + event.eventToken + " callback " + parameters + " revenue " + event.revenue
                + " currency " + event.currency + " order " + event.orderId);
    }

    public static void addSessionCallbackParameter(String key, String value) {
        sessionCallbackParameters.put(key, value);
    }

    public static String getAdid() {
        return attribution == null ? null : attribution.adid;
    }

    public static AdjustAttribution getAttribution() {
        return attribution;
    }

    /**
     * The attribution server's answer: kept, then handed to the config's listener on the main
     * thread.
     */
    public static void receiveAttribution(final AdjustAttribution answer) {
        attribution = answer;
        final OnAttributionChangedListener listener = config.onAttributionChangedListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAttributionChanged(answer));
        }
    }
}
