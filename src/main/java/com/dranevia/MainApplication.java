package com.dranevia;

import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * The app's start: keeps the one Application and the React context the host runs the JS side in,
 * and tracks the foreground activity for the UI helpers.
 */
public class MainApplication extends Application {

    private static MainApplication application;
    private ReactApplicationContext reactContext;

    public static MainApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        reactContext = new ReactApplicationContext(this);
        registerActivityLifecycleCallbacks(ie.b_2.h());
    }

    public ReactApplicationContext getReactContext() {
        return reactContext;
    }
}
