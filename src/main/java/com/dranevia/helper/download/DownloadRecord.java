/*
 * Holds one download's keys (video id or file URL), its display name, state, progress and path;
 * Gson stores it from its fields.
 */
package com.dranevia.helper.download;

/** One download record: state 1 complete, 2 downloading; progress in percent. */
public class DownloadRecord {
    long videoId;
    String fileUrl;
    String name;
    String path;
    int state;
    int progress;

    public DownloadRecord(long videoId, String fileUrl, String name) {
        this.videoId = videoId;
        this.fileUrl = fileUrl;
        this.name = name;
        // Starts as downloading, with progress 0 and no path, until update sets all three
        // together.
        this.state = 2;
    }

    public long getVideoId() {
        return videoId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void update(int state, int progress, String path) {
        this.state = state;
        this.progress = progress;
        this.path = path;
    }

    public int getState() {
        return state;
    }

    public int getProgress() {
        return progress;
    }
}
