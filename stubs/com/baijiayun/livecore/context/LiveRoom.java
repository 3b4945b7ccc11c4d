/*
 * Stand-in for the live-class SDK's room: there is no class server here, so the room is made with
 * this user's role, its media type and its highest definition, and its state (class started,
 * broadcasting, the presenter, the preview setting) is set by its host; the start of class, a
 * switch of layout and the hiding of students' videos are told as they are set.
 */
package com.baijiayun.livecore.context;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.models.LPDisableOtherStuVideoModel;
import com.baijiayun.livecore.models.launch.LPPartnerConfig;
import com.baijiayun.livecore.models.launch.LPRoomInfo;
import com.baijiayun.livecore.viewmodels.OnlineUserVM;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.livecore.viewmodels.StudyRoomVM;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.LPRecorder;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class LiveRoom {
    private final LPUserModel currentUser;
    private final LPConstants.LPMediaType roomMediaType;
    private final LPConstants.LPResolutionType maxVideoDefinition;
    private final LPRecorder recorder;
    private final SpeakQueueVM speakQueueVM;
    private final LPPlayer player = new LPPlayer();
    private final LPPartnerConfig partnerConfig = new LPPartnerConfig();
    private final LPRoomInfo roomInfo = new LPRoomInfo();
    private final OnlineUserVM onlineUserVM;
    private final ToolBoxVM toolBoxVM = new ToolBoxVM();
    private final StudyRoomVM studyRoomVM = new StudyRoomVM();
    private final PublishSubject<Integer> classStart = PublishSubject.create();
    private final PublishSubject<LPConstants.RoomLayoutMode> roomLayoutSwitch = PublishSubject.create();
    private final PublishSubject<LPDisableOtherStuVideoModel> disableOtherStudentVideo = PublishSubject.create();
    private boolean classStarted;
    private boolean videoPreviewBeforeClass;
    private boolean broadcasting;
    private LPUserModel presenterUser;
    public LPConstants.SmallClassTemplateType smallClassTemplateType = LPConstants.SmallClassTemplateType.MULTI;
    private LPConstants.RoomLayoutMode currentRoomLayout = LPConstants.RoomLayoutMode.BOARD;
    private LPDisableOtherStuVideoModel disableOtherStudentVideoData = new LPDisableOtherStuVideoModel(false);

    public LiveRoom(LPConstants.LPUserType userType, LPConstants.LPMediaType roomMediaType, LPConstants.LPResolutionType maxVideoDefinition) {
        this.currentUser = new LPUserModel(userType);
        this.roomMediaType = roomMediaType;
        this.maxVideoDefinition = maxVideoDefinition;
        this.recorder = new LPRecorder(maxVideoDefinition);
        this.onlineUserVM = new OnlineUserVM(currentUser);
        this.speakQueueVM = new SpeakQueueVM(currentUser);
        this.presenterUser = isTeacher() ? currentUser : null;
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
        if (classStarted) {
            classStart.onNext(0);
        }
    }

    public Observable<Integer> getObservableOfClassStart() {
        return classStart;
    }

    public OnlineUserVM getOnlineUserVM() {
        return onlineUserVM;
    }

    public ToolBoxVM getToolBoxVM() {
        return toolBoxVM;
    }

    public StudyRoomVM getStudyRoomVM() {
        return studyRoomVM;
    }

    public LPConstants.SmallClassTemplateType getSmallClassTemplateType() {
        return smallClassTemplateType;
    }

    /** Whether a one-on-one class keeps the chat panel beside the videos; not in this stand-in. */
    public boolean enableFixChatPanel1v1() {
        return false;
    }

    /** The user whose screen the class follows; at first this user, when a teacher. */
    public LPUserModel getPresenterUser() {
        return presenterUser;
    }

    public void setPresenterUser(LPUserModel presenterUser) {
        this.presenterUser = presenterUser;
    }

    public LPConstants.RoomLayoutMode getCurrentRoomLayout() {
        return currentRoomLayout;
    }

    public void switchRoomLayout(LPConstants.RoomLayoutMode layout) {
        currentRoomLayout = layout;
        roomLayoutSwitch.onNext(layout);
    }

    public Observable<LPConstants.RoomLayoutMode> getObservableOfRoomLayoutSwitch() {
        return roomLayoutSwitch;
    }

    public LPDisableOtherStuVideoModel getDisableOtherStudentVideoData() {
        return disableOtherStudentVideoData;
    }

    /** Hides, or shows again, each student's video from the other students. */
    public void setDisableOtherStudentVideo(boolean disable) {
        disableOtherStudentVideoData = new LPDisableOtherStuVideoModel(disable);
        disableOtherStudentVideo.onNext(disableOtherStudentVideoData);
    }

    public Observable<LPDisableOtherStuVideoModel> getObservableOfDisableOtherStudentVideo() {
        return disableOtherStudentVideo;
    }

    /** True while this room relays another room's class. */
    public boolean isBroadcasting() {
        return broadcasting;
    }

    public void setBroadcasting(boolean broadcasting) {
        this.broadcasting = broadcasting;
    }

    /** The room's setting that lets users preview their camera before class. */
    public boolean isVideoPreviewBeforeClass() {
        return videoPreviewBeforeClass;
    }

    public void setVideoPreviewBeforeClass(boolean videoPreviewBeforeClass) {
        this.videoPreviewBeforeClass = videoPreviewBeforeClass;
    }
}
