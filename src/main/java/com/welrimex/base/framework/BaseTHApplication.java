package com.welrimex.base.framework;

import android.app.Application;

/**
 * Base Application that keeps the running instance, so code without a Context can reach it.
 */
public class BaseTHApplication extends Application {

    private static BaseTHApplication _instance = null;

    /**
     * Null until onCreate has run.
     */
    public static BaseTHApplication getInstance() {
        return _instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        _instance = this;
    }
}
