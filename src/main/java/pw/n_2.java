package pw;

import android.text.TextUtils;

public class n_2 {
    public static boolean i(String s) {
        return TextUtils.isEmpty(s);
    }
}
