/*
 * Sets up Adjust attribution tracking when its onCreate runs, using the application object as
 * context and passing attribution changes on to AdjustTHMain. Setup also adds a GoogleTHDelegate
 * to BeanTHManager and registers application-wide lifecycle callbacks that report resume and pause
 * of every activity to Adjust. The delegate's own onResume and onPause also forward to Adjust,
 * while its other lifecycle hooks do nothing. An exception anywhere in setup is logged and
 * swallowed, so the app keeps running and the later setup steps are skipped.
 */
package com.welrimex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.welrimex.adjust.AdjustTHMain;
import com.welrimex.base.framework.BaseTHApplication;
import com.welrimex.base.framework.BeanTHManager;
import com.welrimex.base.framework.ITHBean;

public class ApplicationTHDelegate implements ITHBean {
    private static final String TAG = "ApplicationDelegate";

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        try {
            // The application instance is used instead of the passed activity, so the config does
            // not hold a reference to one activity.
            AdjustConfig config = new AdjustConfig(BaseTHApplication.getInstance(), "YOUR_ADJUST_APP_TOKEN", "production");
            config.setLogLevel(LogLevel.VERBOSE);
            config.setEventBufferingEnabled(true);
            // The new attribution is stored before checkSourceCallback runs, so the check always
            // sees the updated source.
            config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
                @Override
                public void onAttributionChanged(AdjustAttribution adjustAttribution) {
                    AdjustTHMain.setSource(adjustAttribution);
                    AdjustTHMain.checkSourceCallback();
                }
            });

            // The SDK is created here, ahead of the getAttribution call and the resume and pause
            // reports that depend on it.
            Adjust.onCreate(config);
            // The new delegate only caches the BeanTHManager singleton in its own onCreate.
            GoogleTHDelegate googleDelegate = new GoogleTHDelegate();
            BeanTHManager.getInstance().add(googleDelegate);
            // The return value is discarded; later attribution changes reach AdjustTHMain only
            // through the listener set above.
            Adjust.getAttribution();
            // Registering on the application covers every activity, not only the one passed to
            // this method.
            BaseTHApplication.getInstance().registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
        } catch (Exception e) {
            // Adjust setup failure is logged twice, as a stack trace and through Log.e, and is not
            // rethrown.
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume(Activity activity) {
        Adjust.onResume();
    }

    @Override
    public void onPause(Activity activity) {
        Adjust.onPause();
    }

    /**
     * Application-wide hooks that only forward resume and pause to Adjust; every other callback is
     * empty.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
