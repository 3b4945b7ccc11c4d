/*
 * Reads and writes the "settings" preferences. Eye protection defaults to off and the school
 * domain to null, which HostConfig treats as no override.
 */
package com.dranevia.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranevia.utils.AppUtils;

/** Stored settings: the eye-protection flag and the school domain. */
public class SettingsStore {
    private static SharedPreferences prefs() {
        return AppUtils.getApp().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static boolean isEyeProtectOpen() {
        return prefs().getBoolean("eye_protect", false);
    }

    public static void setEyeProtectOpen(boolean isOpen) {
        prefs().edit().putBoolean("eye_protect", isOpen).apply();
    }

    /**
     * apply writes in the background, but a following get already sees the new value.
     */
    public static void setSchoolDomain(String domain) {
        prefs().edit().putString("school_domain", domain).apply();
    }

    public static String getSchoolDomain() {
        return prefs().getString("school_domain", null);
    }
}
