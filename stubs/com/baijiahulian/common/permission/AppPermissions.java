/*
 * Stand-in for the SDK's runtime-permission helper, handed on to Android's permission request
 * through the activity's result registry: the activity must be a ComponentActivity.
 */
package com.baijiahulian.common.permission;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;

public class AppPermissions {
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();
    private final ComponentActivity activity;

    private AppPermissions(Activity activity) {
        this.activity = (ComponentActivity) activity;
    }

    public static AppPermissions newPermissions(Activity activity) {
        return new AppPermissions(activity);
    }

    /**
     * Emits once: true when all the permissions are granted; a cancelled request grants none. Asks
     * the user for those not granted yet, with the tip shown over the screen until the answer.
     */
    @SuppressWarnings("unchecked")
    public Observable<Boolean> request(PermissionTipsView tipsView, String... permissions) {
        return Observable.create(emitter -> {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(tipsView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
            ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = activity.getActivityResultRegistry().register("permissions" + NEXT_KEY.incrementAndGet(),
                    new ActivityResultContracts.RequestMultiplePermissions(), granted -> {
                        launcher[0].unregister();
                        content.removeView(tipsView);
                        emitter.onNext(granted.keySet().containsAll(Arrays.asList(permissions)) && !granted.containsValue(false));
                        emitter.onComplete();
                    });
            launcher[0].launch(permissions);
        });
    }
}
