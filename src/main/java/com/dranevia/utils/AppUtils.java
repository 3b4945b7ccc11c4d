/*
 * Gives the running application as a Context, for code that holds no context of its own.
 */
package com.dranevia.utils;

import android.content.Context;

import com.dranevia.MainApplication;

public class AppUtils {
    public static Context getApp() {
        return MainApplication.getApplication();
    }
}
