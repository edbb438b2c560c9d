/*
 * Bridges LINE Login to Lua scripts in a Cocos2d-x app. onCreate builds a static API client. login
 * then either reuses a token the server still accepts or launches the LINE login activity, whose
 * result comes back through onActivityResult. Both paths end in onResultToLua, which calls the
 * registered Lua function with the access token string, or with an empty string when login did not
 * succeed. The client, the app context and the Lua handle are all static, so every instance shares
 * them. Work is moved onto the GL thread with runOnGLThread. The remaining lifecycle hooks do
 * nothing.
 */
package com.welrimex.social.line;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.welrimex.base.framework.Cocos2dxTHApp;
import com.welrimex.base.framework.ITHBean;

import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class LineTHBean implements ITHBean {
    protected static final String CHANNEL_ID = "YOUR_LINE_CHANNEL_ID";

    /**
     * Tags the login activity launch so onActivityResult can ignore results from other requests.
     */
    private static final int REQUEST_CODE = 145245646;
    private static final String SIG = LineTHBean.class.getSimpleName();

    /**
     * Set in onCreate; login, logout and onActivityResult dereference it, so onCreate must run
     * before any of them.
     */
    public static Cocos2dxTHApp cocos2dxAppContext;
    /**
     * Stays null if the builder throws. In that case login skips the token check and goes straight
     * to the login screen, and logout does nothing.
     */
    private static LineApiClient lineApiClient;
    /**
     * -1 means no Lua function is registered; onResultToLua then drops the result.
     */
    protected static int loginCallback = -1;

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        cocos2dxAppContext = Cocos2dxTHApp.getContext();
        try {
            lineApiClient = new LineApiClientBuilder(cocos2dxAppContext, CHANNEL_ID).build();
        }
        catch (Exception ex) {
            Log.e(SIG, ex.getMessage(), ex);
        }
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResult(Activity activity, final int requestCode, final int resultCode, final Intent intent) {
        Log.d(SIG, "onActivityResult requestCode = " + requestCode);
        // Results carrying any other request code are logged and left untouched.
        if (requestCode != REQUEST_CODE) {
            Log.w(SIG, "Unsupported Request");
            return;
        }

		// Parsing runs on the GL thread. Any exception is logged and swallowed, so Lua receives no
		// call in that case.
		cocos2dxAppContext.runOnGLThread(
            new Runnable() {
				@Override
                public void run() {
                    try {
                        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(intent);
                        Log.d(SIG, "onActivityResult result = " + result.getResponseCode());
                        if (result.getResponseCode() == LineApiResponseCode.SUCCESS) {
                            // A SUCCESS result with a null credential produces no Lua call at all.
                            if (result.getLineCredential() != null) {
                                String accessToken = result.getLineCredential().getAccessToken().getTokenString();
                                onResultToLua(accessToken);
                                Log.d(SIG, "onActivityResult accessToken received");
                            }
                        }
                        else {
                            // Any non-success code, including a user cancel, is reported to Lua as
                            // an empty token.
                            onResultToLua("");
                        }
                    }
                    catch (Exception ex) {
                        Log.e(SIG, ex.getMessage(), ex);
                    }
                }
            });
    }

    /**
     * Releases the previously held Lua function before storing the new one, so only one handle is
     * kept. For example, registering 7 and then 9 releases 7 and keeps 9. If the release throws,
     * the handle is reset to -1.
     */
    public static void setLoginCallback(int function) {
        try {
            if (loginCallback != -1) {
                Log.d(SIG, "setLoginCallback :" + loginCallback);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(loginCallback);
                loginCallback = -1;
            }

            loginCallback = function;
        }
        catch (Exception ex) {
            loginCallback = -1;
            Log.e(SIG, ex.getMessage(), ex);
        }
    }

    /**
     * Queues a fresh GL-thread task even when already on that thread. loginCallback is read when
     * the task runs, not when it is queued.
     */
    private static void onResultToLua(final String token) {
        cocos2dxAppContext.runOnGLThread(
            new Runnable() {
				@Override
				public void run() {
                    if (loginCallback != -1) {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(loginCallback, token);
                    }
				}
            });
    }

    /**
     * isRelogin is only logged and does not change the flow.
     */
    public void login(final boolean isRelogin) {
        Log.d(SIG, "login isRelogin = " + isRelogin);

        cocos2dxAppContext.runOnGLThread(
            new Runnable() {
				@Override
                public void run() {
                    try {
                        if (lineApiClient != null) {
                            // If the stored token still verifies, its current token string goes
                            // straight to Lua without showing any login UI.
                            LineApiResponse verifyResponse = lineApiClient.verifyToken();
                            Log.d(SIG, "verifyResponse: " + verifyResponse.isSuccess());
                            if (verifyResponse.isSuccess()) {
                                LineApiResponse<LineAccessToken> accessToken = lineApiClient.getCurrentAccessToken();
                                onResultToLua(accessToken.getResponseData().getTokenString());
                                return;
                            }
                        }

                        Log.d(SIG, "login getLoginIntent");
                        // Requests only the PROFILE scope.
                        final LineAuthenticationParams params = new LineAuthenticationParams.Builder()
                            .scopes(Collections.singletonList(Scope.PROFILE))
                            .build();
                        final Intent loginIntent = LineLoginApi.getLoginIntent(cocos2dxAppContext, CHANNEL_ID, params);
                        // The outcome returns through onActivityResult under REQUEST_CODE.
                        cocos2dxAppContext.startActivityForResult(loginIntent, REQUEST_CODE);
                    }
                    catch (Exception ex) {
                        Log.e(SIG, ex.getMessage(), ex);
                    }
                }
            });
    }

    public void logout() {
        Log.d(SIG, "logout");

        cocos2dxAppContext.runOnGLThread(
            new Runnable() {
				@Override
                public void run() {
                    try {
                        if (lineApiClient != null) {
                            // Failures are only logged, and no Lua callback is made for logout.
                            lineApiClient.logout();
                        }
                    }
                    catch (Exception ex) {
                        Log.e(SIG, ex.getMessage(), ex);
                    }
                }
            });
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
    }
}
