/* Stand-in for the React Native host (its JS engine and native bridge cannot run here): only what this app calls. */
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);
}
