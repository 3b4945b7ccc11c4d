/*
 * Starts video and file downloads and keeps one list of download records per user id, as JSON in
 * the "downloads" preferences under "records_" plus the uid. A video record has a null file URL
 * and is matched by video id; a file record has video id 0 and is matched by URL. Every
 * read-modify-write of a list happens under the DownloadHelper.class lock, held by the
 * synchronized static methods and by the explicit block in downloadFile. A new download is stored
 * as in progress; progress or success updates it, and failure deletes it.
 */
package com.dranevia.helper.download;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.baijiayun.download.VideoDownloader;
import com.dranevia.bean.BjyTokenData;
import com.dranevia.bean.BjyVideoInfoBean;
import com.dranevia.bean.file.IFileInfo;
import com.dranevia.utils.AppUtils;
import com.dranevia.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Queues video and file downloads and keeps their records per user. */
public class DownloadHelper {

    public static void downloadVideo(Activity activity, BjyTokenData tokenData, BjyVideoInfoBean videoInfo) {
        // The id string must be numeric, or parseLong throws before anything is stored.
        long videoId = Long.parseLong(videoInfo.getBJYDownloadVideoId());
        put(new DownloadRecord(videoId, null, videoInfo.getBJYDownloadVideoId()));
        DownloaderConfig config = Downloader.getConfig();
        String uid = Downloader.getUid();
        VideoDownloader.start(config.getDomain(), config.getPath(), videoId, tokenData.getToken(), new VideoDownloader.Listener() {
            @Override
            public void onProgress(long id, int percent) {
                // Percent 100 becomes state 1 (complete) and any other value state 2. The record
                // is looked up again each time, so once it has been dropped the update is skipped.
                update(getVideoRecord(id), percent == 100 ? 1 : 2, percent, config.getPath());
            }

            @Override
            public void onFailed(long id, Exception e) {
                LogUtils.d("video download failed: " + id + " " + e);
                // Uses the uid captured at start, removing the video record from the list it was
                // written to.
                drop(uid, r -> r.getFileUrl() == null && r.getVideoId() == id);
            }
        });
    }

    public static void downloadFile(Activity activity, IFileInfo fileInfo) {
        String url = fileInfo.getFileUrl();
        DownloadRecord record = new DownloadRecord(0, url, fileInfo.getFileName());
        put(record);
        String uid = Downloader.getUid();
        // Network and disk work run off the calling thread. The record is stored before the thread
        // starts, so the list shows the file as downloading at once.
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                String token = DownloadToken.getInstance().getToken();
                if (token != null) {
                    // The stored token, if any, is sent as a "token" header.
                    connection.setRequestProperty("token", token);
                }
                // The file is named after the URL's last path segment, so two URLs ending in the
                // same name share one file.
                File file = new File(Downloader.getConfig().getPath(), Uri.parse(url).getLastPathSegment());
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at end of stream, which ends the loop.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                // Same lock as the synchronized helpers, so this update cannot interleave with put
                // or drop.
                synchronized (DownloadHelper.class) {
                    List<DownloadRecord> records = load(uid);
                    for (DownloadRecord r : records) {
                        if (url.equals(r.getFileUrl())) {
                            // Every record with this URL is marked complete at 100 percent, with
                            // the saved path.
                            r.update(1, 100, file.getAbsolutePath());
                        }
                    }
                    save(uid, records);
                }
            } catch (Exception e) {
                LogUtils.d("download failed: " + url + " " + e);
                drop(uid, r -> url.equals(r.getFileUrl()));
            }
        }).start();
    }

    public static synchronized DownloadRecord getVideoRecord(long videoId) {
        for (DownloadRecord r : load(Downloader.getUid())) {
            if (r.getFileUrl() == null && r.getVideoId() == videoId) {
                return r;
            }
        }
        return null;
    }

    public static synchronized DownloadRecord getFileRecord(String fileUrl) {
        for (DownloadRecord r : load(Downloader.getUid())) {
            if (fileUrl != null && fileUrl.equals(r.getFileUrl())) {
                return r;
            }
        }
        return null;
    }

    private static synchronized void put(DownloadRecord record) {
        String uid = Downloader.getUid();
        List<DownloadRecord> records = load(uid);
        // Removes an earlier record for the same download, keyed on both video id and URL with
        // nulls counted as equal. A restarted download therefore replaces its record rather than
        // duplicating it, and the new record goes to the end.
        records.removeIf(r -> r.getVideoId() == record.getVideoId()
                && (r.getFileUrl() == null ? record.getFileUrl() == null : r.getFileUrl().equals(record.getFileUrl())));
        records.add(record);
        save(uid, records);
    }

    private static synchronized void drop(String uid, Predicate<DownloadRecord> which) {
        List<DownloadRecord> records = load(uid);
        records.removeIf(which);
        save(uid, records);
    }

    private static synchronized void update(DownloadRecord record, int state, int progress, String path) {
        if (record == null) {
            return;
        }
        record.update(state, progress, path);
        // Re-stored through put, which swaps out the stored copy with the same keys.
        put(record);
    }

    private static SharedPreferences prefs() {
        return AppUtils.getApp().getSharedPreferences("downloads", Context.MODE_PRIVATE);
    }

    private static List<DownloadRecord> load(String uid) {
        List<DownloadRecord> records = new Gson().fromJson(prefs().getString("records_" + uid, "[]"),
                new TypeToken<List<DownloadRecord>>() { }.getType());
        // Gson gives null for a stored "null", so this keeps callers always holding a mutable
        // list.
        return records == null ? new ArrayList<>() : records;
    }

    private static void save(String uid, List<DownloadRecord> records) {
        // commit writes synchronously on the calling thread, and every caller here holds the lock.
        prefs().edit().putString("records_" + uid, new Gson().toJson(records)).commit();
    }
}
