/* Stand-in for the live-class SDK's speak queue: whether this user's camera is replaced by another's. */
package com.baijiayun.livecore.viewmodels;

public class SpeakQueueVM {
    private boolean replacedUser;

    public boolean isReplacedUser() {
        return replacedUser;
    }

    public void setReplacedUser(boolean replacedUser) {
        this.replacedUser = replacedUser;
    }
}
