package com.baijiayun.groupclassui.model;

import com.baijiayun.groupclassui.window.video.VideoWindow;

/** A request to show the video menu of a window at a point on the screen, or, made empty, to close it. */
public class VideoMenuControlModel {
    public VideoWindow videoWindow;
    public int x;
    public int y;
    public boolean isShow;

    public VideoMenuControlModel() {
    }

    public VideoMenuControlModel(VideoWindow videoWindow, int x, int y, boolean isShow) {
        this.videoWindow = videoWindow;
        this.x = x;
        this.y = y;
        this.isShow = isShow;
    }
}
