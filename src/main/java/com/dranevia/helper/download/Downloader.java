package com.dranevia.helper.download;

/** The downloader: its setup and the user whose downloads are listed. */
public class Downloader {
    private static DownloaderConfig config;
    private static String uid;

    public static void init(DownloaderConfig downloaderConfig) {
        config = downloaderConfig;
        uid = downloaderConfig.getUid();
    }

    public static void setUid(String userId) {
        uid = userId;
    }

    public static DownloaderConfig getConfig() {
        return config;
    }

    public static String getUid() {
        return uid;
    }
}
