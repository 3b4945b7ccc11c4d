/* Stand-in for the live-class SDK's mirror-mode message: 1 where a direction is mirrored. */
package com.baijiayun.livecore.models;

public class LPMirrorModeModel {
    public boolean isToAll;
    public int horizonMirrorMode;
    public int verticalMirrorMode;
}
