/* Stand-in for the React Native host (its JS engine and native bridge cannot run here): only what this app calls. */
package com.facebook.react.bridge;

public interface ReadableMap {
    boolean hasKey(String name);

    int getInt(String name);

    String getString(String name);
}
