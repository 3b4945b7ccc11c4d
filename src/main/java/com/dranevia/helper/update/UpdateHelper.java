/*
 * The update check and the install run on worker threads and report through the listener on the
 * main thread. init must run first, because host and application are static fields read by every
 * later call. The dialog opens on the tracked activity, and the installer is started from the
 * Application.
 */
package com.dranevia.helper.update;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.dranevia.R;
import com.dranevia.helper.ActivityTracker;
import com.dranevia.helper.MessageDialog;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Asks the update server ({host}version.json) for the newest version and compares it with this app's;
 * a newer one is offered in a dialog whose confirm button downloads and installs it.
 */
public class UpdateHelper {
    private static String host;
    private static Application application;

    public static void init(String updateHost, Application app) {
        host = updateHost;
        application = app;
    }

    public static void checkUpdate(UpdateListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Thread(() -> {
            try {
                // Plain concatenation, so the host must end with a path separator for the file
                // name to join correctly.
                HttpURLConnection connection = (HttpURLConnection) new URL(host + "version.json").openConnection();
                // Only the connect step is bounded here, at 5000 ms.
                connection.setConnectTimeout(5000);
                VersionInfo info;
                try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    info = new Gson().fromJson(reader, VersionInfo.class);
                }
                // Gson returns null for an empty body; treating that as an error sends it to
                // onError.
                if (info == null) {
                    throw new IllegalStateException("empty answer");
                }
                // Only a strictly greater code counts: server 12 against installed 11 is newer,
                // while 11 or 10 is reported as latest. getVersionCode's NameNotFoundException
                // lands in the catch as an error.
                boolean newer = info.versionCode > getVersionCode(application);
                // Callbacks and the dialog run on the main thread, and onFinish comes last on both
                // paths.
                main.post(() -> {
                    if (newer) {
                        listener.onNewVersion(info);
                        offer(info, listener);
                    } else {
                        listener.onLatestVersion();
                    }
                    listener.onFinish();
                });
            } catch (Exception e) {
                main.post(() -> {
                    listener.onError(e);
                    listener.onFinish();
                });
            }
        }).start();
    }

    /** The check at start-up: only a newer version is told, in the dialog the helper shows. */
    public static void autoCheck() {
        // Every callback is empty, so the user sees only the dialog that checkUpdate shows for a
        // newer version. Errors and the latest-version case pass silently.
        checkUpdate(new UpdateListener() {
            @Override
            public void onNewVersion(VersionInfo info) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void c(VersionInfo info) {
            }

            @Override
            public void onLatestVersion() {
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /** Offers the newer version; its confirm button downloads the apk and opens the installer. */
    private static void offer(VersionInfo info, UpdateListener listener) {
        // The dialog is built on the tracked activity, the one that last resumed; a missing
        // description becomes an empty message.
        MessageDialog.create(ActivityTracker.getInstance().getCurrentActivity()).setTitle("发现新版本 " + info.versionName)
                .setMessage(info.description == null ? "" : info.description)
                .setPositiveButton(R.string.common_confirm, (dialog, which) -> install(info, listener)).show();
    }

    private static void install(VersionInfo info, UpdateListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                // The apk is saved in the app's external files dir under the URL's last path
                // segment, overwriting any file of that name.
                File apk = new File(application.getExternalFilesDir(null), Uri.parse(info.downloadUrl).getLastPathSegment());
                try (InputStream in = new URL(info.downloadUrl).openStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The authority is the package name plus ".fileprovider", which must match a
                // declared FileProvider. Otherwise getUriForFile throws and the error goes to
                // onError.
                intent.setDataAndType(FileProvider.getUriForFile(application, application.getPackageName() + ".fileprovider", apk),
                        "application/vnd.android.package-archive");
                // The read permission lets the installer open the content URI; NEW_TASK is needed
                // to start an activity from the Application.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                main.post(() -> application.startActivity(intent));
            } catch (Exception e) {
                // Install failures reach onError only, since onFinish has already fired for this
                // check.
                main.post(() -> listener.onError(e));
            }
        }).start();
    }

    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        // The installed package's versionCode, the number compared with the server's.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
