/*
 * Shows one non-cancellable message dialog over the tracked activity; the static field is read and
 * written only on the main thread.
 */
package com.dranevia.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

/** The loading dialog over the current activity. */
public class LoadingDialog {
    private static Dialog dialog;

    public static void show(String text) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // Without a tracked activity the call does nothing.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            // Any earlier dialog is dismissed first, so a second show replaces it rather than
            // stacking.
            dismiss();
            dialog = new AlertDialog.Builder(activity).setMessage(text).setCancelable(false).show();
        });
    }

    public static void hide() {
        new Handler(Looper.getMainLooper()).post(LoadingDialog::dismiss);
    }

    private static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
