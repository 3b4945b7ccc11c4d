/*
 * Checks smaller module helpers through Host: the loading dialog, cache size and clearing, opening
 * pages by route, launcher badge broadcasts and the market rating link. A page opens only when an
 * activity resolves its intent, so the test registers one by hand before expecting a start.
 */
package com.dranevia;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UiHelpersTest {
    @Test
    public void loadingDialogShowsAndHides() throws Exception {
        Host host = new Host();
        // The loading dialog is no AlertDialog, so its title is empty and the line has two spaces
        // before the bar.
        assertEquals(List.of("dialog  | 加载中"), host.call("showLoadingDialog"));
        host.call("hideLoadingDialog");
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cacheSizeIsMeasuredAndCleared() throws Exception {
        Host host = new Host();
        // 1536 / 1024 = 1.5, so the size is expected in KB of 1024 bytes with one decimal.
        Files.write(new File(host.activity.getCacheDir(), "page.bin").toPath(), new byte[1536]);
        assertEquals(List.of("-> 1.5KB"), host.call("getCacheSize"));
        assertEquals(List.of("toast 已清除缓存"), host.call("clearCache"));
        // An empty cache is expected to read 0B.
        assertEquals(List.of("-> 0B"), host.call("getCacheSize"));
    }

    @Test
    public void toPageOpensRegisteredPageWithExtras() throws Exception {
        Host host = new Host();
        // No activity handles this route, so the call is expected to start nothing and print
        // nothing.
        assertEquals(List.of(), host.call("toPage \"download/my_downloaded\" {}"));

        ComponentName page = new ComponentName(host.activity, "com.dranevia.PreviewActivity");
        shadowOf(host.activity.getPackageManager()).addOrUpdateActivity(activity(page));
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("dranevia");
        // A VIEW filter with the dranevia scheme on PreviewActivity lets the preview route
        // resolve.
        shadowOf(host.activity.getPackageManager()).addIntentFilterForActivity(page, filter);
        assertEquals(List.of("start android.intent.action.VIEW dranevia:///path/file_preview"),
                host.call("toPage \"preview/detail\" {\"uri\":\"http://x/a.pdf\",\"title\":\"A\",\"warkType\":3,\"fileType\":\"BJYCourseFile\"}"));
        Intent started = host.started.get(0);
        assertEquals("http://x/a.pdf", started.getStringExtra("fileUrl"));
        assertEquals(3, started.getIntExtra("fileType", 0));
        assertEquals("BJYCourseFile", started.getStringExtra("downloadClassification"));
        assertNull(started.getStringExtra("parentId"));
    }

    private static ActivityInfo activity(ComponentName name) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = name.getPackageName();
        info.name = name.getClassName();
        return info;
    }

    @Test
    public void badgeCountReachesLauncherOnlyWhileEnabled() throws Exception {
        Host host = new Host();
        String badge = "broadcast android.intent.action.BADGE_COUNT_UPDATE badge_count=%d, "
                + "badge_count_class_name=com.dranevia.MainActivity, badge_count_package_name=com.dranevia";
        // Disabling sends a count of 0 to the launcher that Host registered.
        assertEquals(List.of(String.format(badge, 0)), host.call("setBadgerEnable false"));
        // While disabled, a new number sends nothing.
        assertEquals(List.of(), host.call("setBadgerNumber 3"));
        // Enabling sends 3, the number set while disabled, so that number was kept.
        assertEquals(List.of(String.format(badge, 3)), host.call("setBadgerEnable true"));
        // Once enabled, each new number is sent at once.
        assertEquals(List.of(String.format(badge, 5)), host.call("setBadgerNumber 5"));
    }

    @Test
    public void appScoreOpensMarketPage() throws Exception {
        Host host = new Host();
        assertEquals(List.of("start android.intent.action.VIEW market://details?id=com.dranevia"), host.call("goToAppScore"));
    }
}
