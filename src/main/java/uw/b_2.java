package uw;

import ww.a_2;

/** The downloader: its setup and the user whose downloads are listed. */
public class b_2 {
    private static a_2 config;
    private static String uid;

    public static void x(a_2 downloaderConfig) {
        config = downloaderConfig;
        uid = downloaderConfig.getUid();
    }

    public static void K(String userId) {
        uid = userId;
    }

    public static a_2 getConfig() {
        return config;
    }

    public static String getUid() {
        return uid;
    }
}
