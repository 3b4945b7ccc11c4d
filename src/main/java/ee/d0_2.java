package ee;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

/** The loading dialog over the current activity. */
public class d0_2 {
    private static Dialog dialog;

    public static void b(String text) {
        Activity activity = ie.b_2.h().b();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            dismiss();
            dialog = new AlertDialog.Builder(activity).setMessage(text).setCancelable(false).show();
        });
    }

    public static void a() {
        new Handler(Looper.getMainLooper()).post(d0_2::dismiss);
    }

    private static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
