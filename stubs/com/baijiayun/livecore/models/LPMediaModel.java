/*
 * Stand-in for the live-class SDK's media model: a user's stream from one source, with its mic and
 * camera on or off. The main camera's media id is the user's id; another source's adds its name.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;

public class LPMediaModel implements IMediaModel {
    private final IUserModel user;
    public boolean audioOn;
    public boolean videoOn;
    public LPConstants.MediaSourceType mediaSourceType = LPConstants.MediaSourceType.MainCamera;

    public LPMediaModel(IUserModel user, boolean videoOn, boolean audioOn) {
        this.user = user;
        this.videoOn = videoOn;
        this.audioOn = audioOn;
    }

    @Override
    public IUserModel getUser() {
        return user;
    }

    @Override
    public String getMediaId() {
        return mediaSourceType == LPConstants.MediaSourceType.MainCamera ? user.getUserId() : user.getUserId() + "_" + mediaSourceType;
    }

    @Override
    public boolean isAudioOn() {
        return audioOn;
    }

    @Override
    public boolean isVideoOn() {
        return videoOn;
    }

    @Override
    public LPConstants.MediaSourceType getMediaSourceType() {
        return mediaSourceType;
    }

    @Override
    public boolean isScreenShare() {
        return mediaSourceType == LPConstants.MediaSourceType.ScreenShare;
    }
}
