/* Stand-in for the SDK's permission tip: a line shown at the top of the screen while the user is asked. */
package com.baijiahulian.common.permission;

import android.content.Context;
import android.widget.TextView;

public class PermissionTipsView extends TextView {
    public PermissionTipsView(Context context) {
        super(context);
    }
}
