/*
 * Tints every activity with a full-window coloured view while the tint is open. Settings are set
 * first through the chained setOpen and setColor. Then apply registers this object for activity
 * callbacks and repaints the current activity at once. After that, each resume shows or removes
 * the overlay according to the open flag.
 */
package com.dranevia.helper;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/** The eye-protection tint: a coloured overlay on each activity while it is open. */
public class EyeProtectHelper implements Application.ActivityLifecycleCallbacks {
    private static final EyeProtectHelper INSTANCE = new EyeProtectHelper();
    private static final String TAG = "eye_protect_overlay";
    private boolean open;
    private int color = Color.parseColor("#26C9AC54");
    private Application registered;

    public static EyeProtectHelper getInstance() {
        return INSTANCE;
    }

    public EyeProtectHelper setOpen(boolean open) {
        this.open = open;
        return this;
    }

    public EyeProtectHelper setColor(int color) {
        this.color = color;
        return this;
    }

    public void apply(Application application) {
        // Registers at most once per Application object, so calling apply repeatedly does not
        // stack callbacks.
        if (registered != application) {
            application.registerActivityLifecycleCallbacks(this);
            registered = application;
        }
        Activity current = ActivityTracker.getInstance().getCurrentActivity();
        if (current != null) {
            // The current activity is already resumed and gets no new resume callback, so it is
            // refreshed here, on its UI thread because views are touched.
            current.runOnUiThread(() -> onActivityResumed(current));
        }
    }

    public void showOverlay(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The tag finds an overlay added earlier, so one activity never gets two.
        View overlay = decor.findViewWithTag(TAG);
        if (overlay == null) {
            overlay = new View(activity);
            overlay.setTag(TAG);
            decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The colour is set on every show, so a changed colour also reaches overlays that are
        // already there.
        overlay.setBackgroundColor(color);
    }

    public void hideOverlay(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View overlay = decor.findViewWithTag(TAG);
        if (overlay != null) {
            decor.removeView(overlay);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (open) {
            showOverlay(activity);
        } else {
            hideOverlay(activity);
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

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
