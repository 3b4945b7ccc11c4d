package com.baijiayun.groupclassui.global;

/** The events between the group-class windows whose latest value is kept. */
public enum EventKey {
    doOnStartScreenShare,
    NetWorkLossRateNotify,
    StudyRoomSwitch,
    HideOtherStudentVideo,
    NetworkTipsDialog,
    ScreenShare,
    VideoWindowToBlackboardAndMax,
    CloseVideoWindow,
    StudyStatusTutor,
    ShowVideoMenu,
    PlayerViewHide
}
