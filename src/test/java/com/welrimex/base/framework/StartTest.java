/*
 * Follows the app's start from application creation to the launched activity's registered beans.
 */
package com.welrimex.base.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.welrimex.GoogleTHDelegate;
import com.welrimex.advertisement.AfTHApp;
import com.welrimex.social.facebook.FacebookTHBean;
import com.welrimex.social.line.LineTHBean;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start: `mvn -q test -Dtest=StartTest` runs it with the app's log on the console.
 */
public class StartTest extends AppTestBase {

    @BeforeClass
    public static void logToConsole() {
        // Copies every log line to the console for the whole class.
        ShadowLog.stream = System.out;
    }

    @Test
    public void startsApplicationThenActivityWithEveryBean() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AfTHApp);
        // The application instance is set during application creation, before any activity starts.
        assertSame(RuntimeEnvironment.getApplication(), BaseTHApplication.getInstance());
        assertTrue(logs("Adjust").contains(
                "start app token YOUR_ADJUST_APP_TOKEN environment production log level VERBOSE event buffering true"));

        RecordingBean recorder = new RecordingBean();
        // Added before launch, so it sees the activity's create call.
        BeanTHManager.getInstance().add(recorder);
        assertEquals(Cocos2dxTHApp.class.getName(), launchIntent().getComponent().getClassName());
        launch(launchIntent());

        List<Class<?>> beans = BeanTHManager.getInstance().beanList.stream()
                .map(Object::getClass).collect(Collectors.toList());
        // GoogleTHDelegate is already in the list before the recorder is added, and the Facebook
        // and Line beans are added during the launch, after it.
        assertEquals(List.of(GoogleTHDelegate.class, RecordingBean.class, FacebookTHBean.class, LineTHBean.class), beans);
        // The first recorded call is create, with the activity's class name.
        assertEquals("create Cocos2dxTHApp", recorder.calls.get(0));
        assertSame(activity, LineTHBean.cocos2dxAppContext);
        assertSame(activity, BaseTHActivity.getContext());
    }
}
