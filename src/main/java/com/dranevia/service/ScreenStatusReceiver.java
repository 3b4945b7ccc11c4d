package com.dranevia.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dranevia.utils.LogUtils;

/** Listens for screen on/off while the floating player is shown. */
public class ScreenStatusReceiver extends BroadcastReceiver {
    private static final ScreenStatusReceiver INSTANCE = new ScreenStatusReceiver();

    public static ScreenStatusReceiver getInstance() {
        return INSTANCE;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /** Stops listening; a receiver that was not registered is left as it is. */
    public void unregister(Context context) {
        try {
            context.getApplicationContext().unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            LogUtils.d("ScreenStatusReceiver was not registered");
        }
    }
}
