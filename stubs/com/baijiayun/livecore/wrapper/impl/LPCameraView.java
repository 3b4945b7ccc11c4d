/* Stand-in for the live-class SDK's local camera preview: a video view that the recorder previews into. */
package com.baijiayun.livecore.wrapper.impl;

import android.content.Context;
import android.util.AttributeSet;

public class LPCameraView extends LPVideoView {
    public LPCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
