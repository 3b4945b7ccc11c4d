/*
 * Stand-in for the live-class SDK's remote video view: there is no video engine here, so it is an
 * empty frame, and how the video would fit and whether it is drawn over other video change nothing.
 */
package com.baijiayun.livecore.wrapper.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baijiayun.livebase.context.LPConstants;

public class LPVideoView extends FrameLayout {
    public LPVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(LPConstants.LPAspectRatio aspectRatio) {
    }

    public void setZOrderMediaOverlay(boolean mediaOverlay) {
    }
}
