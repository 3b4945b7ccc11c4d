package ee;

import com.facebook.react.bridge.ReadableMap;

/** Reads values from a JS map; an absent key gives 0 or null. */
public class k_2 {
    public static int c(ReadableMap map, String key) {
        return map != null && map.hasKey(key) ? map.getInt(key) : 0;
    }

    public static String d(ReadableMap map, String key) {
        return map != null && map.hasKey(key) ? map.getString(key) : null;
    }
}
