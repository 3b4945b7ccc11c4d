/*
 * Reports whether a string is null or has length zero, by delegating to TextUtils.isEmpty.
 */
package com.dranevia.utils;

import android.text.TextUtils;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}
