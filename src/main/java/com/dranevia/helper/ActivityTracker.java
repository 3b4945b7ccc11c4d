/*
 * Remembers the activity that last resumed, so helpers that hold no activity, such as the loading
 * dialog, the eye tint and the update prompt, can reach a screen. It only reports anything once it
 * is registered for activity lifecycle callbacks.
 */
package com.dranevia.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Tracks the foreground activity for the Application. */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final ActivityTracker INSTANCE = new ActivityTracker();
    private Activity current;

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return current;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only if the destroyed activity is the one held. Pausing or stopping keeps the
        // reference, so the value can be an activity that is no longer in front.
        if (current == activity) {
            current = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
