/* Stand-in for the live-class SDK's room settings from the partner's configuration, set by the host. */
package com.baijiayun.livecore.models.launch;

import java.util.Arrays;
import java.util.List;

public class LPPartnerConfig {
    public int enableRedPacket;
    public boolean enableSwitchMirrorMode;
    public int liveMaxSpeakers;
    public boolean enableStrengthenSpeakingStyle;
    /** Whether a student's mic is on by default once class has started (1). */
    public int liveStudentDefaultAudioOn;
    public PacketLossRate packetLossRate = new PacketLossRate();
    /** How many loss samples are averaged. */
    public int packetLossDuration = 5;

    /** The loss percents, ascending, that bound each level of a poor network. */
    public static class PacketLossRate {
        public List<Integer> packetLossRateLevel = Arrays.asList(2, 5, 10, 15, 20);
    }
}
