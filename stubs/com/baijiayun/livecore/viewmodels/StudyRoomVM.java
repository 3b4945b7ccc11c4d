/* Stand-in for the live-class SDK's study room: whether the room is one, and its layout, set by the host. */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.context.LPConstants;

public class StudyRoomVM {
    public boolean studyRoom;
    public LPConstants.StudyRoomMode studyRoomMode = LPConstants.StudyRoomMode.Board;

    public boolean isStudyRoom() {
        return studyRoom;
    }

    public LPConstants.StudyRoomMode getStudyRoomMode() {
        return studyRoomMode;
    }
}
