/*
 * Immutable downloader settings, made through its Builder: the user id whose records are listed,
 * the domain passed to the video downloader, and the directory downloads are written to. Any field
 * not set on the builder is null.
 */
package com.dranevia.helper.download;

import android.content.Context;

/** The downloader's setup: whose downloads, the play domain and where files go. */
public class DownloaderConfig {
    private final String uid;
    private final String domain;
    private final String path;

    private DownloaderConfig(Builder builder) {
        uid = builder.uid;
        domain = builder.domain;
        path = builder.path;
    }

    public String getUid() {
        return uid;
    }

    public String getDomain() {
        return domain;
    }

    public String getPath() {
        return path;
    }

    public static class Builder {
        private String uid;
        private String domain;
        private String path;

        public Builder(Context context) {
        }

        public Builder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public DownloaderConfig build() {
            // Copies the builder's current values, so later builder changes do not affect a config
            // already built.
            return new DownloaderConfig(this);
        }
    }
}
