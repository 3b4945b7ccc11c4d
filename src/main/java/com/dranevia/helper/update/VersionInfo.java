package com.dranevia.helper.update;

/** What the update server says of the newest version. */
public class VersionInfo {
    public int versionCode;
    public String versionName;
    public String downloadUrl;
    public String description;
}
