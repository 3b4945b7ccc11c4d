package com.dranevia;

import android.app.Application;

import com.dranevia.helper.ActivityTracker;
import com.dranevia.module.AppActionPackage;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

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
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
    }

    public ReactApplicationContext getReactContext() {
        return reactContext;
    }

    /** The app's React packages, which the host asks for their native modules. */
    public List<ReactPackage> getPackages() {
        return Collections.singletonList(new AppActionPackage());
    }
}
