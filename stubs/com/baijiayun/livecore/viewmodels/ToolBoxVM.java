/* Stand-in for the live-class SDK's toolbox: the room's award settings, set by the host. */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.launch.LPAwardConfig;

public class ToolBoxVM {
    public LPAwardConfig[] awardConfigs;

    public LPAwardConfig[] getAwardConfigs() {
        return awardConfigs;
    }
}
