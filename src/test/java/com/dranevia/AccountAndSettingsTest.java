/*
 * Sends command strings, a method name followed by JSON arguments, through Host.call. Each test
 * checks the returned lines, which carry a result after "-> ", or the state of AccountManager,
 * SiteConfig, Downloader and the window's eye-protect overlay. It covers login and logout, the
 * eye-protect overlay, startup calls, school domain forms, numeric site ids and a stable device
 * id.
 */
package com.dranevia;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.dranevia.helper.AccountManager;
import com.dranevia.helper.SiteConfig;
import com.dranevia.helper.download.Downloader;
import com.dranevia.module.AppActionModule;
import com.facebook.react.bridge.Arguments;
import com.google.gson.JsonSyntaxException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountAndSettingsTest {
    @Test
    public void saveInfoLogsInThenUpdatesAndLogoutClears() throws Exception {
        Host host = new Host();
        host.call("saveInfo {\"id\":7,\"name\":\"Li\"}");
        assertEquals(7, AccountManager.getInstance().getUserInfo().getId());
        // A second saveInfo replaces the stored user, here with only an id.
        host.call("saveInfo {\"id\":8}");
        assertEquals(8, AccountManager.getInstance().getUserInfo().getId());
        host.call("logout");
        assertFalse(AccountManager.getInstance().isLogin());
    }

    @Test
    public void saveInfoWithNullOrMalformedJson() throws Exception {
        Host host = new Host();
        // JSON null leaves no user info and raises nothing.
        host.call("saveInfo null");
        assertNull(AccountManager.getInstance().getUserInfo());
        try {
            // For malformed JSON the call surfaces InvocationTargetException wrapping the parser's
            // JsonSyntaxException, and login stays off.
            host.call("saveInfo \"{id:\"");
            fail();
        } catch (InvocationTargetException e) {
            assertTrue(e.getCause() instanceof JsonSyntaxException);
        }
        assertFalse(AccountManager.getInstance().isLogin());
    }

    @Test
    public void eyeProtectOverlayFollowsSwitchAndIsStored() throws Exception {
        Host host = new Host();
        host.call("initProtectEye \"#FF112233\" false");
        // The overlay is looked up by its tag on the decor view, and its colour must equal the one
        // passed to initProtectEye.
        host.call("switchEyeProtect true");
        View overlay = host.activity.getWindow().getDecorView().findViewWithTag("eye_protect_overlay");
        assertEquals(0xFF112233, ((ColorDrawable) overlay.getBackground()).getColor());
        assertEquals(List.of("-> true"), host.call("getEyeProtect"));
        host.call("switchEyeProtect false");
        // Switching off removes the overlay view instead of hiding it, and getEyeProtect reports
        // the stored switch.
        assertNull(host.activity.getWindow().getDecorView().findViewWithTag("eye_protect_overlay"));
        assertEquals(List.of("-> false"), host.call("getEyeProtect"));
    }

    @Test
    public void startupCallsBeforeAnyActivity() throws Exception {
        // Made before any activity exists: the colour with the overlay on, and SDK init, must take
        // effect once MainActivity is set up.
        AppActionModule module = new AppActionModule(MainApplication.getApplication().getReactContext());
        module.initProtectEye("#FF112233", true);
        module.initBjySdk(Arguments.createMap());
        // Runs work the init calls posted before the activity is built.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View overlay = activity.getWindow().getDecorView().findViewWithTag("eye_protect_overlay");
        assertEquals(0xFF112233, ((ColorDrawable) overlay.getBackground()).getColor());
        // The downloader's path must be the activity's external FileDownload directory.
        assertEquals(activity.getExternalFilesDir("FileDownload").getPath(), Downloader.getConfig().getPath());
    }

    @Test
    public void malformedEyeColourFallsBack() throws Exception {
        Host host = new Host();
        host.call("initProtectEye \"green-ish\" true");
        View overlay = host.activity.getWindow().getDecorView().findViewWithTag("eye_protect_overlay");
        // An unparseable colour string gives the fallback value this test expects.
        assertEquals(0x26C9AC54, ((ColorDrawable) overlay.getBackground()).getColor());
    }

    @Test
    public void schoolDomainIsNormalised() throws Exception {
        Host host = new Host();
        assertEquals(List.of("-> http://localhost:8089/"), host.call("getSiteNetworkHost"));
        host.call("saveSwitchSchoolInfo {\"pc\":\"\"}");
        // An empty pc leaves the default site host in place.
        assertEquals(List.of("-> http://localhost:8089/"), host.call("getSiteNetworkHost"));
        host.call("saveSwitchSchoolInfo {\"pc\":\"school.example.com\"}");
        // A bare domain gets https and a trailing slash, an explicit http is kept, and an existing
        // slash is not doubled.
        assertEquals(List.of("-> https://school.example.com/"), host.call("getSiteNetworkHost"));
        host.call("saveSwitchSchoolInfo {\"pc\":\"http://a.example.com\"}");
        assertEquals(List.of("-> http://a.example.com/"), host.call("getSiteNetworkHost"));
        host.call("saveSwitchSchoolInfo {\"pc\":\"https://b.example.com/\"}");
        assertEquals(List.of("-> https://b.example.com/"), host.call("getSiteNetworkHost"));
        // Saving school info never changes the app host.
        assertEquals(List.of("-> http://localhost:8089/"), host.call("getAppNetworkHost"));
    }

    @Test
    public void siteIdIsKeptOnlyWhenNumeric() throws Exception {
        Host host = new Host();
        host.call("configApprecordedResponseEvent \"12\"");
        host.call("configApprecordedResponseEvent \"abc\"");
        host.call("configApprecordedResponseEvent \"\"");
        java.lang.reflect.Field siteId = SiteConfig.class.getDeclaredField("siteId");
        siteId.setAccessible(true);
        // Only the numeric id is kept; the later non-numeric and empty ids leave 12, read by
        // reflection from the private siteId field.
        assertEquals(12, siteId.getInt(SiteConfig.getInstance()));
    }

    @Test
    public void deviceIdStaysTheSame() throws Exception {
        Host host = new Host();
        List<String> first = host.call("getDeviceId");
        assertEquals(first, host.call("getDeviceId"));
        // Two calls return the same id, of the length this test fixes.
        assertEquals(39, first.get(0).length());
    }
}
