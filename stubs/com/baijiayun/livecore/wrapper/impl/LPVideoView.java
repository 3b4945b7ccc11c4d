/*
 * Stand-in for the live-class SDK's remote video view: there is no video engine here, so it is an
 * empty frame that keeps how the video would fit and whether it is drawn over other video.
 */
package com.baijiayun.livecore.wrapper.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baijiayun.livebase.context.LPConstants;

public class LPVideoView extends FrameLayout {
    private LPConstants.LPAspectRatio aspectRatio = LPConstants.LPAspectRatio.Fit;
    private boolean mediaOverlay;

    public LPVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(LPConstants.LPAspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public LPConstants.LPAspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public void setZOrderMediaOverlay(boolean mediaOverlay) {
        this.mediaOverlay = mediaOverlay;
    }

    public boolean isZOrderMediaOverlay() {
        return mediaOverlay;
    }
}
