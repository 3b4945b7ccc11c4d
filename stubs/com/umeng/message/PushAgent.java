/* Stand-in for the push service's client: gives this install one registration id that stays. */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushAgent {
    private final SharedPreferences prefs;

    private PushAgent(Context context) {
        prefs = context.getSharedPreferences("push_agent", Context.MODE_PRIVATE);
    }

    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    public String getRegistrationId() {
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            // A random local UUID here, whereas Umeng's id comes from its server.
            id = UUID.randomUUID().toString();
            prefs.edit().putString("registration_id", id).commit();
        }
        return id;
    }
}
