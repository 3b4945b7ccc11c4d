/*
 * Stand-in for the live-class SDK's RTC engine constants: the mirror modes, the dual stream's
 * qualities and the packet-loss statistics.
 */
package com.baijiayun.bjyrtcengine;

public class Defines {
    public static class BJYRtcCommon {
        public enum VideoMirrorMode {
            AUTO_MIRROR, HORIZONTAL_MIRROR, VERTICAL_MIRROR, HORIZONTAL_VERTICAL_MIRROR
        }

        public enum DualStreamType {
            VIDEO_STREAM_LOW, VIDEO_STREAM_HIGH
        }

        /** Percent of the packets this user sent that were lost. */
        public static class UpPacketLossRateStats {
            public double videoPacketsLostRateSent;
            public double audioPacketsLostRateSent;
        }

        /** Percent of the packets received from user {@code uid} that were lost. */
        public static class DownPacketLossRateStats {
            public String uid;
            public double receivedVideoLostRate;
            public double receivedAudioLossRate;
        }
    }
}
