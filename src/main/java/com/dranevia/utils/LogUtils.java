/*
 * Writes debug messages to the Android log under the fixed tag "App".
 */
package com.dranevia.utils;

import android.util.Log;

public class LogUtils {
    public static void d(String message) {
        Log.d("App", message);
    }
}
