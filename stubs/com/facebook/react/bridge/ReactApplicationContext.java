/* Stand-in for the React Native host (its JS engine and native bridge cannot run here): only what this app calls. */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

public class ReactApplicationContext extends ContextWrapper {
    private Activity currentActivity;
    private DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter;

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /** The host's JS side receives the events sent here. */
    public void setEventEmitter(DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter) {
        this.eventEmitter = eventEmitter;
    }

    @SuppressWarnings("unchecked")
    public <T> T getJSModule(Class<T> type) {
        return (T) eventEmitter;
    }
}
