package vd;

import android.text.TextUtils;

import com.dranevia.R;

/** Network hosts; the defaults are the string settings. */
public class b_2 {
    public static String a() {
        return pw.a_2.g().getString(R.string.update_host);
    }

    public static String b() {
        return pw.a_2.g().getString(R.string.app_host);
    }

    public static String c() {
        String domain = ge.b_2.b();
        return TextUtils.isEmpty(domain) ? pw.a_2.g().getString(R.string.site_host) : domain;
    }
}
