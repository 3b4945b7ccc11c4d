package com.dranevia.bean.file;

/** Extra data kept with a download; the app sets none. */
public class DownloadExtraInfo {
}
