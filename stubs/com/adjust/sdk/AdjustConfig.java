/*
 * Stand-in for the Adjust SDK's AdjustConfig: it keeps what Adjust.onCreate reads.
 */
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    final Context context;
    final String appToken;
    final String environment;
    LogLevel logLevel;
    Boolean eventBufferingEnabled;
    OnAttributionChangedListener onAttributionChangedListener;

    /**
     * The token and environment are kept unchecked here, unlike the Adjust SDK, whose config
     * validates both before starting.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setEventBufferingEnabled(Boolean eventBufferingEnabled) {
        this.eventBufferingEnabled = eventBufferingEnabled;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        this.onAttributionChangedListener = listener;
    }
}
