/* Stand-in for the live-class SDK's user model: the role, the user's number and group, set by the host. */
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.context.LPConstants;

public class LPUserModel {
    private final LPConstants.LPUserType type;
    public String number = "";
    public int group;

    public LPUserModel(LPConstants.LPUserType type) {
        this.type = type;
    }

    public LPConstants.LPUserType getType() {
        return type;
    }
}
