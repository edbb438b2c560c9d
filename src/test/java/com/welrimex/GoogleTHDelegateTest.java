/*
 * Checks that getAdID hands Lua handle 5 a UUID-shaped id and then releases that handle.
 */
package com.welrimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welrimex.base.framework.AppTestBase;

import org.junit.Test;

public class GoogleTHDelegateTest extends AppTestBase {

    @Test
    public void getAdIDGivesLuaTheDeviceIdThenReleasesTheHandle() throws Exception {
        launch(launchIntent());
        GoogleTHDelegate.getAdID(5);
        // The id arrives asynchronously, so the test polls until both Lua lines exist.
        waitFor(() -> lua().size() == 2);
        // 36 characters of hex digits and dashes, the shape of a UUID.
        assertTrue(lua().get(0).matches("call 5 [0-9a-f-]{36}"));
        assertEquals("release 5", lua().get(1));
    }
}
