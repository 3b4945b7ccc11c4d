/* Stand-in for the live-class SDK's speak queue: whether this user's camera is replaced by another's. */
package com.baijiayun.livecore.viewmodels;

public class SpeakQueueVM {
    /** No other user's camera stands in for this user's in the stand-in room. */
    public boolean isReplacedUser() {
        return false;
    }
}
