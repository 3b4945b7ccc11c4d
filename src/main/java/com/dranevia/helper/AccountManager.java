/*
 * Persists the signed-in user as one Gson JSON string under key "user" in the private "account"
 * preferences, so login state outlives a restart. Being logged in simply means that entry is
 * present: login and updateUserInfo overwrite it, and logout removes it.
 */
package com.dranevia.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranevia.bean.user.UserInfoBean;
import com.dranevia.utils.AppUtils;
import com.google.gson.Gson;

/** The account store: the signed-in user survives a restart. */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();
    private static final String KEY_USER = "user";

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppUtils.getApp().getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        return getUserInfo() != null;
    }

    public void login(UserInfoBean user) {
        updateUserInfo(user);
    }

    public void updateUserInfo(UserInfoBean user) {
        prefs().edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    /**
     * With no stored entry the string is null and Gson returns null, which is what makes isLogin
     * false.
     */
    public UserInfoBean getUserInfo() {
        return new Gson().fromJson(prefs().getString(KEY_USER, null), UserInfoBean.class);
    }

    public void logout() {
        prefs().edit().remove(KEY_USER).apply();
    }
}
