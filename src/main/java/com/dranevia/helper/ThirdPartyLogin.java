/*
 * Bridges one JS sign-in request to SignInService. The instance holds the activity, the platform
 * type and one JS promise. authorize or deleteAuthorization starts the call, and this object is
 * the callback that settles the promise, so each instance serves one request.
 */
package com.dranevia.helper;

import android.app.Activity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;

import signin.SignInService;

/** Third-party sign-in for the JS side: type 1 WeChat, 2 QQ, 3 Weibo. */
public class ThirdPartyLogin implements SignInService.Callback {
    private final Activity activity;
    private final int type;
    private final Promise promise;

    public ThirdPartyLogin(Activity activity, int type, Promise promise) {
        this.activity = activity;
        this.type = type;
        this.promise = promise;
    }

    private SignInService.Platform platform() {
        switch (type) {
            case 1:
                return SignInService.Platform.WECHAT;
            case 2:
                return SignInService.Platform.QQ;
            case 3:
                return SignInService.Platform.WEIBO;
            default:
                // An unknown type, for example 4, rejects with "unknown_type" here and returns
                // null, so the caller skips the service call.
                promise.reject("unknown_type", "unknown sign-in type " + type);
                return null;
        }
    }

    /** Authorise and resolve with the user data. */
    public void authorize() {
        SignInService.Platform platform = platform();
        if (platform != null) {
            SignInService.authorize(activity, platform, this);
        }
    }

    /** Drop the authorisation. */
    public void deleteAuthorization() {
        SignInService.Platform platform = platform();
        if (platform != null) {
            SignInService.deleteAuthorization(activity, platform, this);
        }
    }

    @Override
    public void onComplete(SignInService.Platform platform, Map<String, String> data) {
        // Each entry of the service's data is copied as a string into a JS map, and the promise
        // resolves with that map.
        WritableMap map = Arguments.createMap();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            map.putString(entry.getKey(), entry.getValue());
        }
        promise.resolve(map);
    }

    @Override
    public void onError(SignInService.Platform platform, String message) {
        // Failure rejects with code "sign_in_failed" and the service's message.
        promise.reject("sign_in_failed", message);
    }
}
