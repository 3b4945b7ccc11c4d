package ge;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranevia.utils.AppUtils;

/** Stored settings: the eye-protection flag and the school domain. */
public class b_2 {
    private static SharedPreferences prefs() {
        return AppUtils.getApp().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static boolean a() {
        return prefs().getBoolean("eye_protect", false);
    }

    public static void d(boolean isOpen) {
        prefs().edit().putBoolean("eye_protect", isOpen).apply();
    }

    public static void e(String domain) {
        prefs().edit().putString("school_domain", domain).apply();
    }

    public static String b() {
        return prefs().getString("school_domain", null);
    }
}
