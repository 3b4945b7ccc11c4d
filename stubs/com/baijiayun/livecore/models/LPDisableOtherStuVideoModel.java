/* Stand-in for the live-class SDK's setting that hides each student's video from the other students. */
package com.baijiayun.livecore.models;

public class LPDisableOtherStuVideoModel {
    private final boolean disable;

    public LPDisableOtherStuVideoModel(boolean disable) {
        this.disable = disable;
    }

    public boolean isDisable() {
        return disable;
    }
}
