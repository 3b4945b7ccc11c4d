/*
 * Works on the internal cache dir and, when available, the external one: clearCache empties them,
 * and getCacheSize sums their files into a readable string.
 */
package com.dranevia.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/** The app's cache dirs: clear them and tell their size. */
public class CacheUtils {
    public static void clearCache(Context context) {
        for (File dir : dirs(context)) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Only the contents are deleted; the cache dirs themselves stay.
                    delete(child);
                }
            }
        }
    }

    public static String getCacheSize(Context context) {
        long size = 0;
        for (File dir : dirs(context)) {
            size += size(dir);
        }
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is GB. For example, 1536 bytes
        // gives "1.5KB", and 500 gives "500B" with no decimal.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? size + "B" : String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    private static File[] dirs(Context context) {
        File external = context.getExternalCacheDir();
        // getExternalCacheDir is null when external storage is unavailable, so then only the
        // internal dir is used.
        return external == null ? new File[]{context.getCacheDir()} : new File[]{context.getCacheDir(), external};
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        // listFiles is null for a plain file, so its length counts; a directory sums its children.
        if (children == null) {
            return file.length();
        }
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children go first, because a directory must be empty before it can be deleted.
        file.delete();
    }
}
