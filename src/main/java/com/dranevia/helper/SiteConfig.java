package com.dranevia.helper;

/** Keeps the site id the recorded-course responses are configured for. */
public class SiteConfig {
    private static final SiteConfig INSTANCE = new SiteConfig();
    private int siteId;

    public static SiteConfig getInstance() {
        return INSTANCE;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }
}
