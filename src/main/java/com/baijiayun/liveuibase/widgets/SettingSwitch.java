package com.baijiayun.liveuibase.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.baijiayun.liveuibase.widgets.switchCompat.MultiSwitchCompat;

/** An on/off setting: its first option is "on", its second "off". */
public class SettingSwitch extends MultiSwitchCompat {
    public SettingSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the state without telling the listener. */
    public void setCheckedStatus(boolean checked) {
        setCheckedPosition(checked ? 0 : 1);
    }
}
