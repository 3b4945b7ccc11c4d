package pw;

import android.content.Context;
import android.widget.Toast;

public class p_2 {
    public static void d(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void h(String message) {
        d(a_2.g(), message);
    }
}
