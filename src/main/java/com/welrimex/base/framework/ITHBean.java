/*
 * Lifecycle contract for every component registered with BeanTHManager. The manager relays
 * creation, state save and restore, start, restart, pause, resume, stop, destroy, activity results
 * and permission results to each implementation. It passes the activity with every call except
 * permission results.
 */
package com.welrimex.base.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface ITHBean {
    public void onCreate(Activity activity, Bundle savedInstanceState);
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState);
    public void onStart(Activity activity);
    public void onRestart(Activity activity);
    public void onSaveInstanceState(Activity activity, Bundle outState);
    public void onPause(Activity activity);
    public void onResume(Activity activity);
    public void onStop(Activity activity);
    public void onDestroy(Activity activity);
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
