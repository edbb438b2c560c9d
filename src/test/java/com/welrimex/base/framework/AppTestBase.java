/*
 * Base class for Robolectric tests that launch Cocos2dxTHApp and drive it through the GL thread
 * and the main looper. Tests call launch first, then post work with onGL and use settle or waitFor
 * to let results from either thread arrive. What the app hands Lua and its SDKs is read back from
 * ShadowLog by tag. closeApp destroys every launched activity and empties the bean list, which
 * would otherwise carry over between tests.
 */
package com.welrimex.base.framework;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as the host does (AfTHApp from the manifest, then Cocos2dxTHApp from its launcher
 * intent, through resume), and undoes what each test leaves in the app's statics.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Every launch is kept, so closeApp destroys all of them even when a test launches more than
     * once.
     */
    protected final List<ActivityController<Cocos2dxTHApp>> controllers = new ArrayList<>();
    /**
     * The most recent launch; controller and activity always refer to the same one.
     */
    protected ActivityController<Cocos2dxTHApp> controller;
    protected Cocos2dxTHApp activity;

    /**
     * Uses the package's own launcher intent, so the activity starts the way the home screen would
     * start it.
     */
    protected static Intent launchIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.welrimex.comeplay");
    }

    protected Cocos2dxTHApp launch(Intent intent) {
        // setup() drives the activity through create, start and resume before returning.
        controller = Robolectric.buildActivity(Cocos2dxTHApp.class, intent).setup();
        controllers.add(controller);
        activity = controller.get();
        return activity;
    }

    @After
    public void closeApp() {
        for (ActivityController<Cocos2dxTHApp> each : controllers) {
            each.destroy();
        }
        // The bean list lives in a singleton, so it is cleared here to keep one test's beans out
        // of the next.
        BeanTHManager.getInstance().beanList.clear();
    }

    /** Runs on the GL thread and waits for it. */
    protected void onGL(Runnable runnable) throws InterruptedException {
        // Blocks the test thread until the GL thread has run the runnable.
        CountDownLatch done = new CountDownLatch(1);
        activity.runOnGLThread(() -> {
            try {
                runnable.run();
            } finally {
                // Counting down in finally releases the latch even if the runnable throws, so the
                // wait below does not run out its full 5 seconds.
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    /** Lets posted work on the main looper and the GL thread run. */
    protected void settle() throws InterruptedException {
        // Four rounds of 60 ms on the main looper, each followed by a GL round trip, let work that
        // hops between the two threads several times finish.
        for (int i = 0; i < 4; ++i) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
            onGL(() -> { });
        }
    }

    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 tries, each a settle plus 50 ms of real sleep, so about 5 seconds of sleep
        // pass before it fails.
        for (int i = 0; i < 100; ++i) {
            settle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    protected static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** What Lua was handed, in order. */
    protected static List<String> lua() {
        // Lines the Lua bridge logged, for example "call 5 <value>" followed by "release 5".
        return logs(Cocos2dxLuaJavaBridge.TAG);
    }

    /** A bean that records each callback it receives. */
    protected static class RecordingBean implements ITHBean {
        /**
         * Calls in arrival order, one entry each time the bean is called.
         */
        public final List<String> calls = new ArrayList<>();

        private void record(String call) {
            Log.d("RecordingBean", call);
            calls.add(call);
        }

        public void onCreate(Activity a, Bundle b) { record("create " + a.getClass().getSimpleName()); }
        /**
         * Records the value under key "k", so tests must save that key for the output to be
         * useful.
         */
        public void onRestoreInstanceState(Activity a, Bundle b) { record("restore " + b.getString("k")); }
        public void onStart(Activity a) { record("start"); }
        public void onRestart(Activity a) { record("restart"); }
        public void onSaveInstanceState(Activity a, Bundle b) { record("save"); }
        public void onPause(Activity a) { record("pause"); }
        public void onResume(Activity a) { record("resume"); }
        public void onStop(Activity a) { record("stop"); }
        public void onDestroy(Activity a) { record("destroy"); }
        public void onActivityResult(Activity a, int request, int result, Intent data) { record("result " + request + " " + result); }
        /**
         * Reads grants[0], so the grant array needs at least one element.
         */
        public void onRequestPermissionsResult(int request, String[] permissions, int[] grants) { record("permissions " + request + " " + grants[0]); }
    }
}
