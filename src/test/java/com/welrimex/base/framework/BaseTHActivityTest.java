/*
 * Tests BaseTHActivity's lifecycle forwarding, wake lock, launch extras and runOnResume on a
 * launched Cocos2dxTHApp.
 */
package com.welrimex.base.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;

public class BaseTHActivityTest extends AppTestBase {

    @Test
    public void forwardsLifecycleToEveryBeanAndHoldsWakeLockWhileResumed() {
        launch(launchIntent());
        // setup() ends in resume, so the lock is already held.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        RecordingBean recorder = new RecordingBean();
        // Added after launch, so create, start and resume are not recorded and the first recorded
        // call is pause.
        BeanTHManager.getInstance().add(recorder);

        controller.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        Bundle state = new Bundle();
        state.putString("k", "v");
        // Android's order puts start after restart, as the expected list below shows.
        controller.saveInstanceState(state).stop().restart().restoreInstanceState(state).resume();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // RESULT_OK is -1, so it is recorded as "result 3 -1".
        activity.onActivityResult(3, Activity.RESULT_OK, null);
        activity.onRequestPermissionsResult(4, new String[] {"p"}, new int[] {0});

        assertEquals(List.of("pause", "save", "stop", "restart", "start", "restore v", "resume",
                "result 3 -1", "permissions 4 0"), recorder.calls);
    }

    @Test
    public void launchExtrasGiveMessageCodeAndFcmJson() throws Exception {
        // count is an int extra, but it shows up in the JSON as the string "5".
        Intent intent = launchIntent().putExtra("messageCode", "m7").putExtra("count", 5);
        launch(intent);
        assertEquals("m7", BaseTHActivity.getMessageCode());
        JSONObject json = new JSONObject(BaseTHActivity.getFcmJsonStr());
        assertEquals("m7", json.getString("messageCode"));
        assertEquals("5", json.get("count"));
        // Only the two extras, with nothing else added.
        assertEquals(2, json.length());

        launch(launchIntent());
        // A launch without extras clears the message code but keeps the previous FCM JSON.
        assertNull(BaseTHActivity.getMessageCode());
        assertEquals(json.toString(), BaseTHActivity.getFcmJsonStr());
    }

    @Test
    public void runOnResumeWaitsForResumeThenRunsOnBackgroundThread() throws Exception {
        launch(launchIntent());
        // The activity is left stopped, so the posted task has to wait.
        controller.pause().stop();
        AtomicReference<Thread> ranOn = new AtomicReference<>();
        CountDownLatch ran = new CountDownLatch(1);
        activity.runOnResume(() -> {
            ranOn.set(Thread.currentThread());
            ran.countDown();
        });
        // The task has not run while the activity is stopped.
        assertEquals(1, ran.getCount());

        controller.restart().resume();
        waitFor(() -> ran.getCount() == 0);
        // The task ran on the background handler's thread, not on the main thread.
        assertSame(activity.getBackgroundHandler().getLooper().getThread(), ranOn.get());
    }
}
