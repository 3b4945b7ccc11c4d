/*
 * Stand-in for the live-class SDK's speak queue: the users asking to speak and speaking, whose videos
 * are mirrored, the mixed-stream mode and whether this user's camera is replaced, as the host sets them. There is no class server, so a request to mirror everyone,
 * an answer to a request to speak and a control of a speaker's camera and mic are applied here at
 * once and told as the server would tell them.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.LPMirrorModeModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class SpeakQueueVM {
    private final List<LPUserModel> applyList = new ArrayList<>();
    private final List<LPUserModel> activeUserList = new ArrayList<>();
    private final Set<String> horizontalMirrorModeSet = new HashSet<>();
    private final Set<String> verticalMirrorModeSet = new HashSet<>();
    private final PublishSubject<LPMirrorModeModel> mirrorMode = PublishSubject.create();
    private final PublishSubject<IMediaModel> speakResponse = PublishSubject.create();
    private final PublishSubject<IMediaModel> mediaControl = PublishSubject.create();
    private final PublishSubject<IMediaModel> mediaChange = PublishSubject.create();
    private final LPUserModel currentUser;
    private boolean mixModeOn;
    private boolean replacedUser;

    public SpeakQueueVM(LPUserModel currentUser) {
        this.currentUser = currentUser;
    }

    /** True while another user's camera stands in for this user's, as the host sets it. */
    public boolean isReplacedUser() {
        return replacedUser;
    }

    public void setReplacedUser(boolean replacedUser) {
        this.replacedUser = replacedUser;
    }

    /** No other user's camera stands in for a user's in the stand-in room. */
    public boolean hasAsCameraUser() {
        return false;
    }

    public IUserModel getReplacedUser() {
        return null;
    }

    /** The users who have asked to speak, in order. */
    public List<LPUserModel> getApplyList() {
        return applyList;
    }

    public List<LPUserModel> getActiveUserList() {
        return activeUserList;
    }

    /** Lets the user speak, with the camera and mic off until the user publishes them. */
    public void agreeSpeakApply(String userId) {
        LPUserModel user = answer(userId);
        if (user != null) {
            activeUserList.add(user);
        }
    }

    public void disagreeSpeakApply(String userId) {
        answer(userId);
    }

    /** Takes the user's request off the list and tells the answer. */
    private LPUserModel answer(String userId) {
        for (LPUserModel user : applyList) {
            if (user.userId.equals(userId)) {
                applyList.remove(user);
                speakResponse.onNext(new LPMediaModel(user, false, false));
                return user;
            }
        }
        return null;
    }

    public Observable<IMediaModel> getObservableOfSpeakResponse() {
        return speakResponse;
    }

    /**
     * Turns a user's camera and mic on or off: for this user, as the command arrives; for another
     * speaking user, as everyone is told of the change that user's room makes.
     */
    public void controlRemoteUser(String userId, boolean videoOn, boolean audioOn) {
        if (currentUser.userId.equals(userId)) {
            mediaControl.onNext(new LPMediaModel(currentUser, videoOn, audioOn));
            return;
        }
        for (LPUserModel user : activeUserList) {
            if (user.userId.equals(userId)) {
                mediaChange.onNext(new LPMediaModel(user, videoOn, audioOn));
            }
        }
    }

    /** Commands to this user's camera and mic. */
    public Observable<IMediaModel> getObservableOfMediaControl() {
        return mediaControl;
    }

    /** Other speakers' camera and mic changes. */
    public Observable<IMediaModel> getObservableOfMediaChange() {
        return mediaChange;
    }

    /** The numbers of the users whose video is mirrored left to right. */
    public Set<String> getHorizontalMirrorModeSet() {
        return horizontalMirrorModeSet;
    }

    public Set<String> getVerticalMirrorModeSet() {
        return verticalMirrorModeSet;
    }

    public Observable<LPMirrorModeModel> getObservableOfMirrorMode() {
        return mirrorMode;
    }

    /** Mirrors, or stops mirroring, every speaking user's video in each direction. */
    public void requestMirrorModeAllSwitch(boolean horizontal, boolean vertical) {
        mirrorAll(horizontalMirrorModeSet, horizontal);
        mirrorAll(verticalMirrorModeSet, vertical);
        LPMirrorModeModel model = new LPMirrorModeModel();
        model.isToAll = true;
        model.horizonMirrorMode = horizontal ? 1 : 0;
        model.verticalMirrorMode = vertical ? 1 : 0;
        mirrorMode.onNext(model);
    }

    private void mirrorAll(Set<String> mirrored, boolean on) {
        mirrored.clear();
        if (on) {
            for (LPUserModel user : activeUserList) {
                mirrored.add(user.number);
            }
        }
    }

    /** True while the room's speakers are sent as one mixed stream. */
    public boolean isMixModeOn() {
        return mixModeOn;
    }

    public void setMixModeOn(boolean mixModeOn) {
        this.mixModeOn = mixModeOn;
    }
}
