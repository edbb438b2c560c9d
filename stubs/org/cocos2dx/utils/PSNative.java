/*
 * Stand-in for the Cocos2d-x engine's native helper PSNative: it keeps the activity given.
 */
package org.cocos2dx.utils;

import android.app.Activity;

public class PSNative {
    private static Activity activity;

    public static void init(Activity context) {
        activity = context;
    }
}
