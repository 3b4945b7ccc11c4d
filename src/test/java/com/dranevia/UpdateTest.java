/*
 * Checks the update flow against Host's update server on port 8089, which serves version.json and
 * later app.apk from a temp folder. No server or a non-JSON answer gives the failure toast, and
 * the same version gives a latest-version dialog. A newer version gives an offer dialog, and
 * confirming it downloads the file and starts the installer. stop() runs after each test, so each
 * test must set host.
 */
package com.dranevia;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private Host host;
    private File dir;

    private Host serving(String versionJson) throws Exception {
        dir = Files.createTempDirectory("update").toFile();
        Files.writeString(new File(dir, "version.json").toPath(), versionJson);
        host = new Host();
        host.call("server 8089 " + dir);
        return host;
    }

    @After
    public void stop() {
        // stopServer does nothing when no server was started, as in serverDownShowsFailureToast.
        host.stopServer();
    }

    @Test
    public void serverDownShowsFailureToast() throws Exception {
        host = new Host();
        assertEquals(List.of("toast 检查更新失败"), host.call("checkAppUpdate"));
    }

    @Test
    public void badAnswerShowsFailureToast() throws Exception {
        assertEquals(List.of("toast 检查更新失败"), serving("<html>").call("checkAppUpdate"));
    }

    @Test
    public void sameVersionSaysLatest() throws Exception {
        assertEquals(List.of("dialog 当前版本 | 1.0.0当前版本为最新版本"),
                serving("{\"versionCode\":1,\"versionName\":\"1.0.0\"}").call("checkAppUpdate"));
    }

    @Test
    public void newerVersionIsOfferedAndInstalled() throws Exception {
        String newer = "{\"versionCode\":2,\"versionName\":\"1.1.0\",\"description\":\"修复问题\",\"downloadUrl\":\"http://localhost:8089/app.apk\"}";
        serving(newer);
        assertEquals(List.of("dialog 发现新版本 1.1.0 | 修复问题"), host.call("checkAppUpdate"));
        // Confirming before app.apk exists in the folder fails the download and gives the failure
        // toast.
        assertEquals(List.of("toast 检查更新失败"), host.call("confirm"));
        Files.writeString(new File(dir, "app.apk").toPath(), "apk-bytes");
        // After the file is written, reactNativeLinkToMainSuccess is expected to show the same
        // offer again.
        assertEquals(List.of("dialog 发现新版本 1.1.0 | 修复问题"), host.call("reactNativeLinkToMainSuccess"));
        assertEquals(List.of("start android.intent.action.VIEW content://com.dranevia.fileprovider/apk/app.apk "
                + "application/vnd.android.package-archive"), host.call("confirm"));
        Intent installer = host.started.get(0);
        // The installer intent carries read access to the content URI and a new task, and no other
        // flags.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK, installer.getFlags());
        assertEquals("apk-bytes", Files.readString(new File(host.activity.getExternalFilesDir(null), "app.apk").toPath()));
    }
}
