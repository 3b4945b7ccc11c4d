package com.dranevia.helper;

import com.facebook.react.bridge.ReadableMap;

/** Reads values from a JS map; an absent key gives 0 or null. */
public class ReadableMapUtils {
    public static int getInt(ReadableMap map, String key) {
        return map != null && map.hasKey(key) ? map.getInt(key) : 0;
    }

    public static String getString(ReadableMap map, String key) {
        return map != null && map.hasKey(key) ? map.getString(key) : null;
    }
}
