/*
 * Exercises the module's download calls against local servers. One is a JDK HttpServer that
 * records each request's token header and serves only /a.txt; the other is Host's update server
 * serving a video folder. File downloads are checked for the token, the saved bytes, the toast on
 * a repeat request and the 0 answers for a failing URL. Video downloads are checked for progress
 * and completion, and for being kept per signed-in uid. The last test checks that closing the
 * float player unregisters the screen receiver and prints nothing the second time.
 */
package com.dranevia;

import android.content.Intent;
import android.content.IntentFilter;

import com.dranevia.service.ScreenStatusReceiver;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Saves user info with the given id, then inits the SDK with a domain, in this order, before a
     * download test starts.
     */
    private Host signedIn(String uid) throws Exception {
        Host host = new Host();
        host.call("saveInfo {\"id\":" + uid + "}");
        host.call("initBjySdk {\"domain\":\"e12345\"}");
        return host;
    }

    @Test
    public void fileIsDownloadedWithTokenOnce() throws Exception {
        List<String> tokens = new ArrayList<>();
        // Port 0 lets the system pick a free port, read back through getAddress() to build the
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            tokens.add(exchange.getRequestHeaders().getFirst("token"));
            byte[] body = "lesson".getBytes(StandardCharsets.UTF_8);
            // Any path but /a.txt gets a 404, still with a body, so b.txt is a download that
            // fails.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/a.txt") ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Host host = signedIn("7");
            host.call("configDownloadRequestToken \"tk\"");
            String url = "http://localhost:" + server.getAddress().getPort() + "/a.txt";
            host.call("downloadFileInfo {\"fileUrl\":\"" + url + "\",\"className\":\"第一课\"}");
            assertEquals(List.of("-> 1"), host.call("isValidateCompleteItemWithFileUrl \"" + url + "\""));
            // At this point exactly one request has reached the server, and it carried the
            // configured token.
            assertEquals(List.of("tk"), tokens);
            // The file is expected under the app's external FileDownload folder, named by the
            // URL's last path segment.
            File file = new File(host.activity.getExternalFilesDir("FileDownload"), "a.txt");
            assertEquals("lesson", Files.readString(file.toPath()));
            // Asking again for a URL already downloaded prints only the toast that it was already
            // added.
            assertEquals(List.of("toast 已添加到下载，可到“个人中心-我的下载”查看"),
                    host.call("downloadFileInfo {\"fileUrl\":\"" + url + "\"}"));

            String missing = url.replace("a.txt", "b.txt");
            host.call("downloadFileInfo {\"fileUrl\":\"" + missing + "\"}");
            // A download answered with 404 ends neither complete nor still downloading.
            assertEquals(List.of("-> 0"), host.call("isValidateCompleteItemWithFileUrl \"" + missing + "\""));
            assertEquals(List.of("-> 0"), host.call("isValidateDownloaingItemWithFileUrl \"" + missing + "\""));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void emptyFileUrlQueuesNothing() throws Exception {
        Host host = signedIn("7");
        // An empty fileUrl prints only a toast, and nothing is left downloading for the empty URL.
        assertEquals(List.of("toast 请配置课件"), host.call("downloadFileInfo {\"fileUrl\":\"\"}"));
        assertEquals(List.of("-> 0"), host.call("isValidateDownloaingItemWithFileUrl \"\""));
    }

    @Test
    public void videoIsDownloadedAndListedPerUser() throws Exception {
        File dir = Files.createTempDirectory("videos").toFile();
        new File(dir, "video").mkdir();
        // 50000 zero bytes served as video/1001.mp4; port 8089 below matches the default host the
        // VideoDownloader fetches from.
        Files.write(new File(dir, "video/1001.mp4").toPath(), new byte[50000]);
        Host host = signedIn("7");
        host.call("server 8089 " + dir);
        try {
            // The call's only output is one event carrying the video and chapter ids back.
            assertEquals(List.of("event downLoadManagerPropertyChange {BJYDownloadVideoId=1001, BJYChapterId=5}"),
                    host.call("downloadVideoInfo {\"BJYDownloadVideoId\":\"1001\",\"BJYChapterId\":5} {\"token\":\"v\"}"));
            // The waits in settle let this small download finish, so progress reads 100 and the
            // item counts as complete.
            assertEquals(List.of("-> 100"), host.call("getValidateDownloadingProgressWithVideoId \"1001\" \"\""));
            assertEquals(List.of("-> 1"), host.call("isValidateCompleteItemWithVideoId \"1001\" \"\""));
            host.call("updateDownloadUid \"8\"");
            // After switching the uid to 8 the same video is no longer complete, so finished
            // downloads are looked up per user.
            assertEquals(List.of("-> 0"), host.call("isValidateCompleteItemWithVideoId \"1001\" \"\""));
            host.call("downloadVideoInfo {\"BJYDownloadVideoId\":\"1002\",\"BJYChapterId\":5} {\"token\":\"v\"}");
            // The folder holds no video/1002.mp4, and the test expects progress 0 and no download
            // in progress for it.
            assertEquals(List.of("-> 0"), host.call("getValidateDownloadingProgressWithVideoId \"1002\" \"\""));
            assertEquals(List.of("-> 0"), host.call("isValidateDownloadingItemWithVideoId \"1002\" \"\""));
        } finally {
            host.stopServer();
        }
    }

    @Test
    public void closeFloatVideoPlayerStopsScreenListener() throws Exception {
        Host host = new Host();
        // Registered by hand so the test can see closeFloatVideoPlayerView remove it.
        RuntimeEnvironment.getApplication().registerReceiver(ScreenStatusReceiver.getInstance(), new IntentFilter(Intent.ACTION_SCREEN_OFF));
        host.call("closeFloatVideoPlayerView");
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver == ScreenStatusReceiver.getInstance()));
        // A second close, with the receiver already gone, must print nothing.
        assertTrue(host.call("closeFloatVideoPlayerView").isEmpty());
    }
}
