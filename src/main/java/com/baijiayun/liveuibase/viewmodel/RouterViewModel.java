package com.baijiayun.liveuibase.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.baijiayun.livecore.context.LiveRoom;

/** What the room's screens share: the room, and the requests they pass to each other. */
public class RouterViewModel extends ViewModel {
    public LiveRoom liveRoom;
    /** Before class, with preview on: whether the local camera is to be shown. */
    public final MutableLiveData<Boolean> shouldAttachVideo = new MutableLiveData<>(false);
    /** A request to attach (true) or detach (false) the local camera. */
    public final MutableLiveData<Boolean> actionAttachLocalVideo = new MutableLiveData<>();

    public boolean getShouldAttachVideoValue() {
        return Boolean.TRUE.equals(shouldAttachVideo.getValue());
    }
}
