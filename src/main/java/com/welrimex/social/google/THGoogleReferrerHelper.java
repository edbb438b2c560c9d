/*
 * Reads the Play Store install referrer once and reports it through a ReferrerCallback as an
 * integer code plus a string. start opens a connection, and the listener receives the setup result
 * asynchronously. Only on OK does it read the referrer details and pass them on as JSON. Every
 * setup outcome ends with end(), which closes the client and clears mReferrerClient, so each start
 * yields at most one callback from the setup path.
 */
package com.welrimex.social.google;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Google Referrer Helper
 */
public class THGoogleReferrerHelper {
    private static final String TAG = THGoogleReferrerHelper.class.getSimpleName();

    private static THGoogleReferrerHelper instance;

    /**
     * Lazily creates the shared instance on the first call and returns that same object
     * afterwards.
     */
    public static THGoogleReferrerHelper getIns() {
        if (instance == null) {
            instance = new THGoogleReferrerHelper();
        }
        return instance;
    }

    /**
     * Holds the open client between start and end; null when no connection is held.
     */
    private InstallReferrerClient mReferrerClient;

    public interface ReferrerCallback {
        /**
         * errCode is 0 with JSON on success, 1 when reading details throws RemoteException, 2 when
         * the feature is unsupported, 3 when the service is unavailable, and 4 for any other
         * response; jsonArgs is "" for every non-zero code.
         */
        void call(int errCode, String jsonArgs);
    }

    // Google Referrer
    public void start(Context context, final ReferrerCallback rc) {
        // Calling start again closes the earlier connection first, so only one client is ever
        // held.
        if (mReferrerClient != null) {
            end();
        }

        mReferrerClient = InstallReferrerClient.newBuilder(context).build();
        mReferrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                Log.d(TAG, String.format("onInstallReferrerSetupFinished, responseCode: %d", responseCode));
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established
                        ReferrerDetails response;
                        try {
                            response = mReferrerClient.getInstallReferrer();
                            String referrerUrl = response.getInstallReferrer();
                            // Both timestamps are in seconds and go into the map as long values.
                            long referrerClick = response.getReferrerClickTimestampSeconds();
                            long installBegin = response.getInstallBeginTimestampSeconds();

                            // JSONObject serialises the map as, for example,
                            // {"referrerUrl":"...","referrerClickTime":123,"installTime":456}. Key
                            // order follows HashMap and is not fixed.
                            final Map<String, Object> args = new HashMap<>();
                            args.put("referrerUrl", referrerUrl);
                            args.put("referrerClickTime", referrerClick);
                            args.put("installTime", installBegin);

                            Log.d(TAG, String.format("--- args: %s", new JSONObject(args).toString()));

                            rc.call(0, new JSONObject(args).toString());
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            rc.call(1, "");
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app
                        rc.call(2, "");
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established
                        rc.call(3, "");
                        break;
                    default:
                        rc.call(4, "");
                        break;
                }

                // Runs after every case, so the client is released even when rc reported an error.
                end();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Log.d(TAG, "onInstallReferrerServiceDisconnected");
            }
        });
    }

    /**
     * Safe to call repeatedly, because the null check makes a second call a no-op.
     */
    public void end() {
        if (mReferrerClient != null) {
            mReferrerClient.endConnection();
            mReferrerClient = null;
        }
    }
}
