/*
 * Application subclass that wires optional components at startup, building them by class name
 * through BeanTHManager.createSDKDelegate. For one specific package name it creates an application
 * delegate and calls its onCreate with null arguments. It then forwards every activity's resume
 * and pause to that delegate through AdjustLifecycleCallbacks. When the manifest meta-data hasFcm
 * equals yes, it creates the FcmWcBean component and adds it to the shared BeanTHManager list.
 * That component then receives the lifecycle calls BaseTHActivity relays.
 */
package com.welrimex.advertisement;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.welrimex.base.framework.BaseTHApplication;
import com.welrimex.base.framework.BeanTHManager;
import com.welrimex.base.framework.ITHBean;

public class AfTHApp extends BaseTHApplication {
    private static String TAG = AfTHApp.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();

        String packageName = getApplicationContext().getPackageName();
        ApplicationInfo applicationInfo = null;
        try {

            // GET_META_DATA is required for applicationInfo.metaData to hold the manifest
            // meta-data read further down.
            applicationInfo = getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);

        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageName.equals("com.welrimex.comeplay")) {
            // A null result, when the class is absent or cannot be built, leaves the delegate
            // unset, and the lifecycle callbacks then forward nothing.
            applicationDelegate = BeanTHManager.createSDKDelegate("com.welrimex.ApplicationTHDelegate");
            if (applicationDelegate != null) {
                applicationDelegate.onCreate(null, null);
            }
            registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
        }

        String hasFcm = applicationInfo.metaData.getString("hasFcm");
        if(hasFcm != null && hasFcm.equals("yes"))
        {
             fcmWcBean = BeanTHManager.createSDKDelegate("com.welrimex.ggpush.FcmWcBean");
             if(fcmWcBean !=null) {
                 BeanTHManager.getInstance().add(fcmWcBean);
             }
        }
    }

    private static ITHBean applicationDelegate;

    private static ITHBean fcmWcBean;

    /**
     * Only resume and pause are forwarded; the remaining callbacks are required by the interface
     * and are left empty.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks
    {
        @Override
        public void onActivityResumed(Activity activity) {
            if( applicationDelegate != null )
            {
                applicationDelegate.onResume(activity );
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if( applicationDelegate != null )
            {
                applicationDelegate.onPause(activity );
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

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
