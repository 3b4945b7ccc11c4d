package com.baijiayun.liveuibase.listeners;

import java.util.List;

/** Holds the callbacks that the app embedding the live-class screens hands in. */
public class CallbackManager {
    private static final CallbackManager INSTANCE = new CallbackManager();
    private ShareListener shareListener;

    /** Sharing the room, done by the embedding app. */
    public interface ShareListener {
        /** The room and group about to be shared. */
        void roomInfoCallback(long roomId, int group);

        /** The platforms the app can share to; none hides the share page. */
        List<String> getSharePlatforms();
    }

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    public ShareListener getShareListener() {
        return shareListener;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }
}
