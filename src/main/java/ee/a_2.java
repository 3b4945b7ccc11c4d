package ee;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranevia.bean.user.UserInfoBean;
import com.dranevia.utils.AppUtils;
import com.google.gson.Gson;

/** The account store: the signed-in user survives a restart. */
public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private static final String KEY_USER = "user";

    public static a_2 A() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppUtils.getApp().getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    public boolean f() {
        return n() != null;
    }

    public void g(UserInfoBean user) {
        t(user);
    }

    public void t(UserInfoBean user) {
        prefs().edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    public UserInfoBean n() {
        return new Gson().fromJson(prefs().getString(KEY_USER, null), UserInfoBean.class);
    }

    public void b() {
        prefs().edit().remove(KEY_USER).apply();
    }
}
