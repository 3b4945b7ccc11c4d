/*
 * Stand-in for the third-party sign-in service (not rebuilt here): it keeps which platforms this
 * install has authorised and answers through the callback; the user data it gives is the platform
 * and an id for this install.
 */
package signin;

import android.app.Activity;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class SignInService {
    public enum Platform { WECHAT, QQ, WEIBO }

    public interface Callback {
        void onComplete(Platform platform, Map<String, String> data);

        void onError(Platform platform, String message);
    }

    private static final Set<Platform> authorised = EnumSet.noneOf(Platform.class);

    public static void authorize(Activity activity, Platform platform, Callback callback) {
        if (activity == null) {
            callback.onError(platform, "no activity");
            return;
        }
        authorised.add(platform);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("platform", platform.name());
        data.put("uid", com.umeng.message.PushAgent.getInstance(activity).getRegistrationId());
        callback.onComplete(platform, data);
    }

    public static void deleteAuthorization(Activity activity, Platform platform, Callback callback) {
        if (!authorised.remove(platform)) {
            callback.onError(platform, "not authorised");
            return;
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("platform", platform.name());
        callback.onComplete(platform, data);
    }
}
