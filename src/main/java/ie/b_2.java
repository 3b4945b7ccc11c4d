package ie;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Tracks the foreground activity for the Application. */
public class b_2 implements Application.ActivityLifecycleCallbacks {
    private static final b_2 INSTANCE = new b_2();
    private Activity current;

    public static b_2 h() {
        return INSTANCE;
    }

    public Activity b() {
        return current;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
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
