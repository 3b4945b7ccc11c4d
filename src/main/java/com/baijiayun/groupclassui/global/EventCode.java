package com.baijiayun.groupclassui.global;

/** Requests to the local video window: attach (true) or detach (false) the camera or the mic. */
public enum EventCode {
    AttachVideo,
    AttachAudio
}
