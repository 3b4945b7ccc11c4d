package com.dranevia.helper.update;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.dranevia.R;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import na0.c_2;
import pa0.d_2;

/** Asks the update server ({host}version.json) for the newest version and compares it with this app's. */
public class a_2 {
    private static String host;
    private static Application application;

    public static void l(String updateHost, Application app) {
        host = updateHost;
        application = app;
    }

    public static void g(c_2 listener) {
        Handler main = new Handler(Looper.getMainLooper());
        listener.b();
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(host + "version.json").openConnection();
                connection.setConnectTimeout(5000);
                d_2 info;
                try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    info = new Gson().fromJson(reader, d_2.class);
                }
                if (info == null) {
                    throw new IllegalStateException("empty answer");
                }
                boolean newer = info.versionCode > m(application);
                main.post(() -> {
                    if (newer) {
                        listener.a(info);
                    } else {
                        listener.d();
                    }
                    listener.f();
                });
            } catch (Exception e) {
                main.post(() -> {
                    listener.e(e);
                    listener.f();
                });
            }
        }).start();
    }

    /** The check at start-up: only a newer version is told, in a dialog. */
    public static void f() {
        g(new c_2() {
            @Override
            public void a(d_2 info) {
                ee.d_2.d(ie.b_2.h().b()).r("发现新版本 " + info.versionName)
                        .f(info.description == null ? "" : info.description).n(R.string.common_confirm).show();
            }

            @Override
            public void b() {
            }

            @Override
            public void c(d_2 info) {
            }

            @Override
            public void d() {
            }

            @Override
            public void e(Throwable t) {
            }

            @Override
            public void f() {
            }
        });
    }

    public static int m(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    public static String n(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
