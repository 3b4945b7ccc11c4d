/* Stand-in for the React Native host (its JS engine and native bridge cannot run here): only what this app calls. */
package com.facebook.react.bridge;

import java.util.LinkedHashMap;

public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    /** A plain map on the Java side, as the host's maps are once they cross the bridge. */
    public static class JavaOnlyMap extends LinkedHashMap<String, Object> implements WritableMap {
        @Override
        public boolean hasKey(String name) {
            return containsKey(name);
        }

        @Override
        public int getInt(String name) {
            return ((Number) get(name)).intValue();
        }

        @Override
        public String getString(String name) {
            Object value = get(name);
            return value == null ? null : value.toString();
        }

        @Override
        public void putString(String key, String value) {
            put(key, value);
        }

        @Override
        public void putInt(String key, int value) {
            put(key, value);
        }
    }
}
