/*
 * Stand-in for the live-class SDK's video downloader, against a replacement of its video server:
 * on a thread it fetches {host}video/{videoId}.mp4 with the token header into the download path,
 * telling the percent read as it goes and 100 at the end, or the failure. The host is the system
 * property video.host (default the README's server, http://localhost:8089/).
 */
package com.baijiayun.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoDownloader {
    public interface Listener {
        void onProgress(long videoId, int percent);

        void onFailed(long videoId, Exception e);
    }

    public static void start(String domain, String path, long videoId, String token, Listener listener) {
        new Thread(() -> {
            try {
                String host = System.getProperty("video.host", "http://localhost:8089/");
                HttpURLConnection connection = (HttpURLConnection) new URL(host + "video/" + videoId + ".mp4").openConnection();
                if (token != null) {
                    connection.setRequestProperty("token", token);
                }
                long length = connection.getContentLengthLong();
                File file = new File(path, videoId + ".mp4");
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long read = 0;
                    int told = 0;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        read += n;
                        int percent = length > 0 ? (int) Math.min(99, read * 100 / length) : 0;
                        if (percent > told) {
                            listener.onProgress(videoId, told = percent);
                        }
                    }
                }
                listener.onProgress(videoId, 100);
            } catch (Exception e) {
                listener.onFailed(videoId, e);
            }
        }).start();
    }
}
