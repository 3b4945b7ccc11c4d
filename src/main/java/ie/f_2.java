package ie;

import com.dranevia.utils.AppUtils;

import me.leolin.shortcutbadger.ShortcutBadger;

/** The launcher icon badge: the count is kept and shown only while the badge is enabled. */
public class f_2 {
    private static final f_2 INSTANCE = new f_2();
    private int count;
    private boolean enabled = true;

    public static f_2 f() {
        return INSTANCE;
    }

    public void a(int number) {
        count = number;
        if (enabled) {
            ShortcutBadger.applyCount(AppUtils.getApp(), count);
        }
    }

    public void g(boolean isOpen) {
        enabled = isOpen;
        if (enabled) {
            ShortcutBadger.applyCount(AppUtils.getApp(), count);
        } else {
            ShortcutBadger.removeCount(AppUtils.getApp());
        }
    }
}
