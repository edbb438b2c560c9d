/*
 * Lifecycle bean whose hooks are empty, except onCreate, which caches the BeanTHManager singleton.
 * Its working part is the static getAdID. That method reads the Google advertising id on a new
 * thread and hands the result to a Lua function handle on the Cocos2d-x GL thread, where the
 * handle is then released.
 */
package com.welrimex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.welrimex.base.framework.BaseTHActivity;
import com.welrimex.base.framework.BeanTHManager;
import com.welrimex.base.framework.ITHBean;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class GoogleTHDelegate implements ITHBean {
    private static final String SIG = "GoogleDelegate";
    BeanTHManager beanManager;

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // This package-private field is set only here, so it stays null until onCreate has run.
        beanManager = BeanTHManager.getInstance();
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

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
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {

    }

    /**
     * Fetches the Google advertising id on a background thread and passes it
     * (empty on failure) to the Lua callback on the GL thread.
     * @param callback Lua function handle, released after the call
     */
    public static void getAdID(final int callback) {
        // getAdvertisingIdInfo blocks while it talks to Play services, so it runs on a fresh
        // thread instead of the caller's thread.
        new Thread() {
            @Override
            public void run() {
                // The empty string is what Lua receives when the lookup throws or returns null
                // info.
                String adId = "";
                try {
                    AdvertisingIdClient.Info advertisingIdInfo =
                            AdvertisingIdClient.getAdvertisingIdInfo(BaseTHActivity.getContext());

                    if (advertisingIdInfo != null) {
                        adId = advertisingIdInfo.getId();
                    }
                } catch (Exception e) {
                    // The error is logged and not rethrown, so the Lua callback is still invoked
                    // with an empty id.
                    Log.e(SIG, e.getMessage(), e);
                }

                // A final copy is needed because the anonymous Runnable can capture only final or
                // effectively final locals.
                final String newADID = adId;
                // Lua may only be called on the GL thread, so the result is posted there instead
                // of being called from this worker.
                BaseTHActivity.getContext().runOnGLThread(new Runnable(){
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, newADID);
                        // Each call consumes the handle once; after this release the caller must
                        // pass a new handle for another lookup.
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
                    }
                });
            }
        }.start();
    }
}
