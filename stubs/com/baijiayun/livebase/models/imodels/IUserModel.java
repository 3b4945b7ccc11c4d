/* Stand-in for the live-class SDK's user interface. */
package com.baijiayun.livebase.models.imodels;

import com.baijiayun.livebase.context.LPConstants;

public interface IUserModel {
    String getUserId();

    String getName();

    LPConstants.LPUserType getType();
}
