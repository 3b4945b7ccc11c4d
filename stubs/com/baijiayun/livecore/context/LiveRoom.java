/*
 * Stand-in for the live-class SDK's room: there is no class server here, so the room is made with
 * this user's role, its media type and its highest definition, and its state is set by its host.
 */
package com.baijiayun.livecore.context;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.launch.LPPartnerConfig;
import com.baijiayun.livecore.models.launch.LPRoomInfo;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.LPRecorder;

public class LiveRoom {
    private final LPUserModel currentUser;
    private final LPConstants.LPMediaType roomMediaType;
    private final LPConstants.LPResolutionType maxVideoDefinition;
    private final LPRecorder recorder;
    private final SpeakQueueVM speakQueueVM = new SpeakQueueVM();
    private final LPPlayer player = new LPPlayer();
    private final LPPartnerConfig partnerConfig = new LPPartnerConfig();
    private final LPRoomInfo roomInfo = new LPRoomInfo();
    private boolean classStarted;
    private boolean videoPreviewBeforeClass;

    public LiveRoom(LPConstants.LPUserType userType, LPConstants.LPMediaType roomMediaType, LPConstants.LPResolutionType maxVideoDefinition) {
        this.currentUser = new LPUserModel(userType);
        this.roomMediaType = roomMediaType;
        this.maxVideoDefinition = maxVideoDefinition;
        this.recorder = new LPRecorder(maxVideoDefinition);
    }

    public LPUserModel getCurrentUser() {
        return currentUser;
    }

    public boolean isTeacher() {
        return currentUser.getType() == LPConstants.LPUserType.Teacher;
    }

    public boolean isTeacherOrAssistant() {
        return isTeacher() || currentUser.getType() == LPConstants.LPUserType.Assistant;
    }

    public LPConstants.LPMediaType getRoomMediaType() {
        return roomMediaType;
    }

    public LPConstants.LPResolutionType getMaxVideoDefinition() {
        return maxVideoDefinition;
    }

    public LPRecorder getRecorder() {
        return recorder;
    }

    public SpeakQueueVM getSpeakQueueVM() {
        return speakQueueVM;
    }

    public LPPlayer getPlayer() {
        return player;
    }

    public LPPartnerConfig getPartnerConfig() {
        return partnerConfig;
    }

    public LPRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public boolean isClassStarted() {
        return classStarted;
    }

    public void setClassStarted(boolean classStarted) {
        this.classStarted = classStarted;
    }

    /** True while this room relays another room's class; this stand-in relays none. */
    public boolean isBroadcasting() {
        return false;
    }

    /** The room's setting that lets users preview their camera before class. */
    public boolean isVideoPreviewBeforeClass() {
        return videoPreviewBeforeClass;
    }

    public void setVideoPreviewBeforeClass(boolean videoPreviewBeforeClass) {
        this.videoPreviewBeforeClass = videoPreviewBeforeClass;
    }
}
