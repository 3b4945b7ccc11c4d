package vd;

import android.text.TextUtils;

import com.dranevia.R;
import com.dranevia.utils.AppUtils;

/** Network hosts; the defaults are the string settings. */
public class b_2 {
    public static String a() {
        return AppUtils.getApp().getString(R.string.update_host);
    }

    public static String b() {
        return AppUtils.getApp().getString(R.string.app_host);
    }

    public static String c() {
        String domain = ge.b_2.b();
        return TextUtils.isEmpty(domain) ? AppUtils.getApp().getString(R.string.site_host) : domain;
    }
}
