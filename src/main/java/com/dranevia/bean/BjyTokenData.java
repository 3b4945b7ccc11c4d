package com.dranevia.bean;

/** The token the video downloader sends for one video. */
public class BjyTokenData {
    private String token;

    public String getToken() {
        return token;
    }
}
