/*
 * Base Cocos2d-x activity with four jobs. It stores the launch intent's messageCode, and all its
 * extras as a JSON string, in static fields. It starts a background HandlerThread alongside a
 * main-thread Handler. It relays every lifecycle, activity-result and permission callback to the
 * shared BeanTHManager singleton, so components must be added before onCreate to see onCreate. It
 * holds a screen-bright wake lock from each onResume until onPause. Work given to runOnResume runs
 * at once while resumed; otherwise it is queued and drained in the next onResume.
 */
package com.welrimex.base.framework;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.utils.PSNative;
import org.cocos2dx.utils.PSNetwork;
import org.json.JSONObject;

public class BaseTHActivity extends Cocos2dxActivity {

    /**
     * Casts the Cocos2d-x shared context, so the running activity must be a BaseTHActivity
     * subclass. Callers such as AdjustTHMain.checkSourceCallback test the result for null.
     */
    public static BaseTHActivity getContext() {
        return (BaseTHActivity) Cocos2dxActivity.getContext();
    }

    public static String getMessageCode() {
        return messageCode;
    }

    public static String getFcmJsonStr()
    {
        return fcmJsonStr;
    }

    public void onCreate(Bundle savedInstanceState)
    {
        Log.d(SIG, "onCreate");
        super.onCreate(savedInstanceState);

        try {
            final Intent intent = getIntent();
            // messageCode is null when the extra is missing. fcmJsonStr is set only when extras
            // exist; otherwise it keeps any value from an earlier instance.
            messageCode = intent.getStringExtra("messageCode");

            final JSONObject json = new JSONObject();
            if(intent.getExtras() != null) {
                for (String key : intent.getExtras().keySet()) {
                    // Every extra is stored as its text ("null" for a null value), so the JSON holds
                    // only strings.
                    String value = String.valueOf(intent.getExtras().get(key));
                    Log.d(SIG, "Key: " + key + " Value: " + value);
                    json.put(key, value);
                }

                fcmJsonStr = json.toString();
            }

        } catch (Exception ex) {
            Log.e(SIG, ex.getMessage(), ex);
        }


        try
        {
            PSNative.init(this);
            PSNetwork.init(this);
        }
        catch (Exception ex) {
            Log.e(SIG, ex.getMessage(), ex);
        }
        // Once the thread runs, it installs a process-wide default uncaught-exception handler.
        // That handler logs the thread id and name, then passes the exception on to the handler
        // that was the default before it.
        backgroundThread = new HandlerThread(getClass().getName() + ".backgroundThread") {
            @Override
            public void run() {
                Thread.UncaughtExceptionHandler defaultCallback = Thread.getDefaultUncaughtExceptionHandler();
                Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread thread, Throwable ex)
                    {
                        Log.e(SIG, "Thread("+thread.getId()+")["+thread.getName()+"] uncaught exception:"+ex.getMessage(), ex);
                        if (defaultCallback != null)
                        {
                            defaultCallback.uncaughtException(thread, ex);
                        }
                    }
                });
                super.run();
            }
        };
        backgroundThread.start();
        // getLooper waits until the started thread has prepared its looper, which is why start
        // must come first.
        backgroundHandler = new Handler(backgroundThread.getLooper());
        backgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(SIG, "backgroundHandler "+Thread.currentThread().getId());
            }
        });

        PSNative.init(this);
        mainHandler = new Handler(getMainLooper());
        Log.d(SIG, "mainHandler "+Thread.currentThread().getId());

        // beanManager is static, so every instance shares one component list; beans added before
        // this line receive onCreate here.
        beanManager = BeanTHManager.getInstance();
        beanManager.onCreate(this,savedInstanceState);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests a 5-6-5 RGB colour buffer with no alpha, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    protected void onPause()
    {
        Log.d(SIG, "onPause");
        super.onPause();

        try {
            // wakeLock stays null until the first onResume; release errors are only logged.
            if (wakeLock != null) {
                wakeLock.release();
            }
        }
        catch (Exception ex)
        {
            Log.e(SIG, ex.getMessage(), ex);
        }
        beanManager.onPause(this);
    }

    protected void onResume()
    {
        Log.d(SIG, "onResume");
        // Set before draining, so runOnResume calls made from here on run immediately rather than
        // joining the queue.
        isResume = true;
        super.onResume();
        // Drain callbacks queued by runOnResume while the activity was not resumed
        while (true)
        {
            // The lock is held only while one entry is removed, not while the callback runs or is
            // posted.
            Runnable callback = null;
            synchronized (resumeCallbacks)
            {
                if (!resumeCallbacks.isEmpty())
                {
                    callback = resumeCallbacks.remove(0);
                }
            }
            if (callback == null)
            {
                break;
            }
            if (backgroundHandler != null)
            {
                // Each queued callback is posted 48 ms later to the background thread, keeping
                // queue order. Callbacks run on this thread only when no background handler
                // exists.
                backgroundHandler.postDelayed(callback, 48);
            }
            else
            {
                callback.run();
            }
        }

        try
        {

            // A new wake lock is created and acquired on every resume; the previous one was
            // released in onPause.
            powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, SIG);
            wakeLock.acquire();
        }
        catch (Exception ex)
        {
            Log.e(SIG, ex.getMessage(), ex);
        }
        beanManager.onResume(this);
    }

    @Override
    protected void onStop() {
        Log.d(SIG, "onStop");
        // Cleared in onStop rather than onPause, so runOnResume still runs work immediately while
        // the activity is paused but not stopped.
        isResume = false;
        super.onStop();
        beanManager.onStop(this);

    }

    @Override
    protected void onDestroy() {
        Log.d(SIG, "onDestroy");
        isResume = false;
        // quit stops the looper and discards messages still pending, including delayed resume
        // callbacks.
        backgroundThread.quit();
        backgroundThread = null;
        super.onDestroy();
        beanManager.onDestroy(this);
    }

    public Handler getBackgroundHandler()
    {
        return backgroundHandler;
    }

    public Handler getMainHandler()
    {
        return mainHandler;
    }

    public void runOnResume(Runnable callback)
    {
        // While resumed, the callback runs synchronously on the caller's thread.
        if (isResume)
        {
            callback.run();
        }
        else
        {
            synchronized (resumeCallbacks)
            {
                resumeCallbacks.add(callback);
            }
        }
    }

    /**
     * Waits delayMs on the main handler, then hands the runnable to runOnGLThread. It uses the
     * shared context rather than this instance, and does nothing when no context exists.
     */
    public void runOnGLThreadDelay(final Runnable runnable, long delayMs) {
        final BaseTHActivity context = BaseTHActivity.getContext();
        if (context != null) {
            Handler handler = context.getMainHandler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    context.runOnGLThread(runnable);
                }
            }, delayMs);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        beanManager.onRestoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        beanManager.onStart(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        beanManager.onRestart(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        beanManager.onSaveInstanceState(this,outState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        beanManager.onActivityResult(this,requestCode, resultCode, data);

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An exception from the superclass or from any bean is logged, and the beans after a
        // throwing one are not called.
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            beanManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        catch ( Exception ex)
        {
            Log.e(SIG, ex.getMessage(), ex);
        }
    }

    public BeanTHManager getBeanManager() {

        return beanManager;
    }

    static public final String SIG = BaseTHActivity.class.getSimpleName();
    protected HandlerThread backgroundThread;
    protected Handler backgroundHandler;
    protected Handler mainHandler;
    protected boolean isResume = false;
    /**
     * Guarded by its own monitor; runOnResume appends and onResume takes from the front, so
     * callbacks run first in, first out.
     */
    protected List<Runnable> resumeCallbacks = new ArrayList<Runnable>();
    protected static String messageCode;
    protected static String fcmJsonStr;
    protected PowerManager powerManager;
    protected PowerManager.WakeLock wakeLock;
    protected static BeanTHManager beanManager;
}
