/* Stand-in for the live-class SDK's media interface: one user's published stream. */
package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;

public interface IMediaModel {
    IUserModel getUser();

    String getMediaId();

    boolean isAudioOn();

    boolean isVideoOn();

    LPConstants.MediaSourceType getMediaSourceType();

    boolean isScreenShare();
}
