/* Stand-in for the live-class SDK's RTC engine constants: only the mirror modes the settings use. */
package com.baijiayun.bjyrtcengine;

public class Defines {
    public static class BJYRtcCommon {
        public enum VideoMirrorMode {
            AUTO_MIRROR, HORIZONTAL_MIRROR, VERTICAL_MIRROR, HORIZONTAL_VERTICAL_MIRROR
        }
    }
}
