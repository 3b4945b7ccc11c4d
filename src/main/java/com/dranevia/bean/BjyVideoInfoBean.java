package com.dranevia.bean;

/** A video the JS side asks to download. */
public class BjyVideoInfoBean {
    private String BJYDownloadVideoId;
    private int BJYChapterId;

    public String getBJYDownloadVideoId() {
        return BJYDownloadVideoId;
    }

    public int getBJYChapterId() {
        return BJYChapterId;
    }
}
