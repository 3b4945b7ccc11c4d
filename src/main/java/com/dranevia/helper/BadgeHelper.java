package com.dranevia.helper;

import com.dranevia.utils.AppUtils;

import me.leolin.shortcutbadger.ShortcutBadger;

/** The launcher icon badge: the count is kept and shown only while the badge is enabled. */
public class BadgeHelper {
    private static final BadgeHelper INSTANCE = new BadgeHelper();
    private int count;
    private boolean enabled = true;

    public static BadgeHelper getInstance() {
        return INSTANCE;
    }

    public void setCount(int number) {
        count = number;
        if (enabled) {
            ShortcutBadger.applyCount(AppUtils.getApp(), count);
        }
    }

    public void setEnabled(boolean isOpen) {
        enabled = isOpen;
        if (enabled) {
            ShortcutBadger.applyCount(AppUtils.getApp(), count);
        } else {
            ShortcutBadger.removeCount(AppUtils.getApp());
        }
    }
}
