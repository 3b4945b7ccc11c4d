/*
 * Stand-in for the live-class SDK's online users: there is no class server, so the users' updates
 * are what the host tells, and this user's media state is told to everyone at once.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.models.LPUserModel;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class OnlineUserVM {
    private final LPUserModel currentUser;
    private final PublishSubject<LPUserModel> userUpdate = PublishSubject.create();
    /** Whether videos are shared only within each group, and whether a 1v1 teacher may leave the stage. */
    public boolean mediaGroup;
    public boolean teacherOffStage1v1;

    public OnlineUserVM(LPUserModel currentUser) {
        this.currentUser = currentUser;
    }

    public Observable<LPUserModel> getObservableOfUserUpdate() {
        return userUpdate;
    }

    /** A user's update, as the server tells it. */
    public void updateUser(LPUserModel user) {
        userUpdate.onNext(user);
    }

    /** Tells everyone this user's camera and mic state. */
    public void updateMediaState() {
        updateUser(currentUser);
    }

    public boolean isMediaGroup() {
        return mediaGroup;
    }

    public boolean enable1v1TeacherOffStage() {
        return teacherOffStage1v1;
    }
}
