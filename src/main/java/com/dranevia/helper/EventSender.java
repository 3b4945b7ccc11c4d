/*
 * Emits a named event with its map to JS listeners through the device event emitter. The chain
 * dereferences the React context directly, so that context must exist when this is called.
 */
package com.dranevia.helper;

import com.dranevia.MainApplication;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/** Sends events to the JS side. */
public class EventSender {
    public static void send(String eventName, WritableMap params) {
        MainApplication.getApplication().getReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
