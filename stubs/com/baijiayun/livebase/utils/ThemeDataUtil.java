/* Stand-in for the live-class SDK's theme helper: reads a colour attribute from the context's theme. */
package com.baijiayun.livebase.utils;

import android.content.Context;
import android.util.TypedValue;

public class ThemeDataUtil {
    public static int getColorFromThemeConfigByAttrId(Context context, int attrId) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attrId, value, true);
        return value.data;
    }
}
