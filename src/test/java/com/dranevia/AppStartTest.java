/*
 * Checks, through Host, that the native module returns its name, version name, version code and
 * app name as single return lines, and that opening the React page dismisses the splash dialog
 * shown at start.
 */
package com.dranevia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void hostCallsModuleByName() throws Exception {
        Host host = new Host();
        assertEquals(List.of("-> AppActionModule"), host.call("getName"));
        assertEquals(List.of("-> 1.0.0"), host.call("getVersionName"));
        assertEquals(List.of("-> 1"), host.call("getVersionCode"));
        assertEquals(List.of("-> 示例课堂"), host.call("getAppName"));
    }

    @Test
    public void reactPageShownHidesSplash() throws Exception {
        Host host = new Host();
        // The latest dialog right after Host starts the activity is taken as the splash, and it
        // must be showing before the call.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        host.call("nativeLinkToReactNativePage");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
