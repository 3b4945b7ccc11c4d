package com.dranevia.bean.file;

/** What the file downloader needs to know of one file. */
public interface IFileInfo {
    String getFileUrl();

    String getFileName();

    String getParentName();

    String getParentId();

    String getDownloadClassification();

    DownloadExtraInfo getDownloadExtraInfo();
}
