package ee;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A plain message dialog with one button. */
public class d_2 {
    private final AlertDialog.Builder builder;

    private d_2(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public static d_2 d(Context context) {
        return new d_2(context);
    }

    public d_2 r(String title) {
        builder.setTitle(title);
        return this;
    }

    public d_2 f(String message) {
        builder.setMessage(message);
        return this;
    }

    public d_2 n(int positiveText) {
        return n(positiveText, null);
    }

    public d_2 n(int positiveText, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(positiveText, listener);
        return this;
    }

    public void show() {
        builder.show();
    }
}
