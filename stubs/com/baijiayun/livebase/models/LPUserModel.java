/*
 * Stand-in for the live-class SDK's user model: the role, id, name, number and group, and the
 * camera cover, device states and video fit that the server tells, all set by the host.
 */
package com.baijiayun.livebase.models;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;

public class LPUserModel implements IUserModel {
    private final LPConstants.LPUserType type;
    public String userId = "";
    public String name = "";
    public String number = "";
    public int groupId;
    public String cameraCover;
    public LPConstants.MediaState audioState;
    public LPConstants.MediaState videoState;
    /** 0 fills the window with the video, 1 fits it inside. */
    public int videoFit;

    public LPUserModel(LPConstants.LPUserType type) {
        this.type = type;
    }

    @Override
    public LPConstants.LPUserType getType() {
        return type;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getName() {
        return name;
    }

    public int getGroup() {
        return groupId;
    }
}
