package com.dranevia.helper.update;

/** Steps of an update check: onStart, then onNewVersion, onLatestVersion or onError, then onFinish. */
public interface UpdateListener {
    void onNewVersion(VersionInfo downloadInfo);

    void onStart();

    void c(VersionInfo downloadInfo);

    void onLatestVersion();

    void onError(Throwable t);

    void onFinish();
}
