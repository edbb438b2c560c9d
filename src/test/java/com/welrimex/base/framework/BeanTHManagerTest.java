/*
 * Tests BeanTHManager's class-name factory and its add and remove handling of duplicate beans.
 */
package com.welrimex.base.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welrimex.GoogleTHDelegate;

import java.util.List;

import org.junit.Test;

public class BeanTHManagerTest extends AppTestBase {

    @Test
    public void createSDKDelegateGivesPresentBeanAndNullForMissingClass() {
        assertTrue(BeanTHManager.createSDKDelegate("com.welrimex.GoogleTHDelegate") instanceof GoogleTHDelegate);
        // A class name that cannot be loaded gives null rather than an exception.
        assertNull(BeanTHManager.createSDKDelegate("com.welrimex.ggpush.FcmWcBean"));
    }

    @Test
    public void beanAddedTwiceIsCalledTwiceAndRemoveDropsOne() {
        launch(launchIntent());
        RecordingBean recorder = new RecordingBean();
        BeanTHManager.getInstance().add(recorder);
        BeanTHManager.getInstance().add(recorder);
        controller.pause();
        // remove drops only one of the two entries, so resume is recorded once while pause was
        // recorded twice.
        BeanTHManager.getInstance().remove(recorder);
        controller.resume();
        assertEquals(List.of("pause", "pause", "resume"), recorder.calls);
    }
}
