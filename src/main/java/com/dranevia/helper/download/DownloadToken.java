/*
 * Holds the token that file downloads send as a header; it is null until set, and null means no
 * header is sent.
 */
package com.dranevia.helper.download;

/** Keeps the token that download requests send. */
public class DownloadToken {
    private static final DownloadToken INSTANCE = new DownloadToken();
    private String token;

    public static DownloadToken getInstance() {
        return INSTANCE;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
