/*
 * Stand-in for the live-class SDK's video downloader: its video server cannot be reached here, so
 * it takes the task and reports it started (0 percent) to the listener.
 */
package com.baijiayun.download;

public class VideoDownloader {
    public interface Listener {
        void onProgress(long videoId, int percent);
    }

    public static void start(String domain, String path, long videoId, String token, Listener listener) {
        listener.onProgress(videoId, 0);
    }
}
