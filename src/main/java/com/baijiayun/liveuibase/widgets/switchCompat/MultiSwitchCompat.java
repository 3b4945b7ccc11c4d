/*
 * Each option is a TextView child, and the checked one is marked by its selected state, which the
 * option colors and background read. A tap on an enabled, unchecked option checks it and tells the
 * listener, passing this switch and the index; setCheckedPosition changes the mark silently.
 * Enabling or disabling the row passes the state to every option.
 */
package com.baijiayun.liveuibase.widgets.switchCompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.liveuibase.R;

import java.util.Arrays;
import java.util.List;

/** A row of options of which one is checked; the options come from android:entries or setSubOptionList. */
public class MultiSwitchCompat extends LinearLayout {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(View buttonView, int index);
    }

    private OnCheckedChangeListener listener;
    private int checkedPosition;

    public MultiSwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A one-item attribute array, so entries sits at index 0; recycle releases the TypedArray
        // once it has been read.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] entries = array.getTextArray(0);
        array.recycle();
        if (entries != null) {
            setSubOptionList(Arrays.asList(entries));
        }
    }

    public void setSubOptionList(List<? extends CharSequence> options) {
        removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            TextView option = new TextView(getContext());
            option.setText(options.get(i));
            option.setGravity(Gravity.CENTER);
            // setPadding takes pixels, not dp.
            option.setPadding(24, 12, 24, 12);
            option.setTextColor(getContext().getColorStateList(R.color.bjy_base_setting_option_text));
            option.setBackgroundResource(R.drawable.bjy_base_setting_option_bg);
            option.setEnabled(isEnabled());
            int index = i;
            option.setOnClickListener(v -> {
                // Taps while the row is disabled, or on the option already checked, are ignored,
                // so the listener hears only changes.
                if (isEnabled() && index != checkedPosition) {
                    setCheckedPosition(index);
                    if (listener != null) {
                        listener.onCheckedChanged(this, index);
                    }
                }
            });
            addView(option);
        }
        // The checked index survives a new list: with 2 checked and a new list of two options,
        // none is marked, while getCheckedPosition still returns 2.
        setCheckedPosition(checkedPosition);
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    /** Checks that option without telling the listener. */
    public void setCheckedPosition(int position) {
        // There is no range check: any index outside the children, -1 for example, leaves every
        // option unmarked.
        checkedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }
}
