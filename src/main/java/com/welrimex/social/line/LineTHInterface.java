/*
 * Static entry points for Lua. Callback registration is forwarded directly to LineTHBean. For
 * login and logout, the app's LineTHBean is fetched, and the call is posted to the main handler
 * after a 48 ms delay; the bean then moves the work onto the GL thread. When getLineBean returns
 * null, nothing is posted and Lua gets no callback.
 */
package com.welrimex.social.line;

import android.util.Log;

import com.welrimex.base.framework.Cocos2dxTHApp;

public class LineTHInterface {
    public static String SIG = LineTHInterface.class.getSimpleName();

    protected static int loginCallback = -1;
    protected static int accessTokenRefreshCallback = -1;

    /**
     * Delegates to the bean's static handle, so registering here replaces and releases any handle
     * set there.
     */
    public static void setLoginCallback(final int function) {
        try {
            LineTHBean.setLoginCallback(function);
        }
        catch (Exception ex) {
            Log.e(SIG, ex.getMessage(), ex);
        }
    }

	public static void login(final boolean isRelogin) {
        try {
            final Cocos2dxTHApp activity = Cocos2dxTHApp.getContext();
            final LineTHBean lineBean = activity.getLineBean();
            if (lineBean != null) {
                // The runnable captures lineBean as it was at the time of the lookup, not at the
                // time it runs.
                activity.getMainHandler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                lineBean.login(isRelogin);
                            }
                            catch (Exception ex) {
                                Log.e(SIG, ex.getMessage(), ex);
                            }
                        }
                    }, 48);
            }
        }
        catch (Exception e) {
            Log.e(SIG, " login getLineBean err message = " + e.getMessage(), e);
        }
    }

    public static void logout() {
        final Cocos2dxTHApp activity = Cocos2dxTHApp.getContext();
        final LineTHBean lineBean = activity.getLineBean();
        if (lineBean != null) {
            // Same 48 ms main-handler hop as login. Errors raised when the runnable runs are
            // logged only.
            activity.getMainHandler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            lineBean.logout();
                        }
                        catch (Exception ex) {
                            Log.e(SIG, ex.getMessage(), ex);
                        }
                    }
                }, 48);
        }
    }
}
