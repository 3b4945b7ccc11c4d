/*
 * Stand-in for the live-class SDK's speak queue: the users speaking, whose videos are mirrored, and
 * the mixed-stream mode. There is no class server, so a request to mirror everyone is applied here
 * at once and told as the server's answer would be.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPMirrorModeModel;
import com.baijiayun.livecore.models.LPUserModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class SpeakQueueVM {
    private final List<LPUserModel> activeUserList = new ArrayList<>();
    private final Set<String> horizontalMirrorModeSet = new HashSet<>();
    private final Set<String> verticalMirrorModeSet = new HashSet<>();
    private final PublishSubject<LPMirrorModeModel> mirrorMode = PublishSubject.create();
    private boolean mixModeOn;

    /** No other user's camera stands in for this user's in the stand-in room. */
    public boolean isReplacedUser() {
        return false;
    }

    public List<LPUserModel> getActiveUserList() {
        return activeUserList;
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
