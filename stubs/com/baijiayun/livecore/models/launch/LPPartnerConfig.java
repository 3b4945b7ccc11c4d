/* Stand-in for the live-class SDK's room settings from the partner's configuration, set by the host. */
package com.baijiayun.livecore.models.launch;

public class LPPartnerConfig {
    public int enableRedPacket;
    public boolean enableSwitchMirrorMode;
    public int liveMaxSpeakers;
}
