/*
 * Gives the update, app and site hosts from string resources; only the site host can be replaced
 * at run time.
 */
package com.dranevia.helper;

import android.text.TextUtils;

import com.dranevia.R;
import com.dranevia.utils.AppUtils;

/** Network hosts; the defaults are the string settings. */
public class HostConfig {
    public static String getUpdateHost() {
        return AppUtils.getApp().getString(R.string.update_host);
    }

    public static String getAppHost() {
        return AppUtils.getApp().getString(R.string.app_host);
    }

    public static String getSiteHost() {
        String domain = SettingsStore.getSchoolDomain();
        // A stored school domain wins; a null or empty one falls back to the site_host resource.
        return TextUtils.isEmpty(domain) ? AppUtils.getApp().getString(R.string.site_host) : domain;
    }
}
