package com.baijiayun.liveuibase.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.baijiayun.groupclassui.global.EventCode;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.livecore.context.LiveRoom;

import java.util.EnumMap;
import java.util.Map;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import kotlin.Unit;

/** What the room's screens and windows share: the room, and the requests they pass to each other. */
public class RouterViewModel extends ViewModel implements IRouter {
    public LiveRoom liveRoom;
    private final Map<EventKey, BehaviorSubject<Object>> subjects = new EnumMap<>(EventKey.class);
    private final Map<EventCode, PublishSubject<Object>> publishSubjects = new EnumMap<>(EventCode.class);
    /** Before class, with preview on: whether the local camera is to be shown. */
    public final MutableLiveData<Boolean> shouldAttachVideo = new MutableLiveData<>(false);
    /** A request to attach (true) or detach (false) the local camera. */
    public final MutableLiveData<Boolean> actionAttachLocalVideo = new MutableLiveData<>();

    /** Whether the class has started, as the room's screens are told. */
    private final MutableLiveData<Boolean> classStarted = new MutableLiveData<>(false);
    public boolean showSpecialEffects = true;
    public final MutableLiveData<Boolean> clearScreen = new MutableLiveData<>(false);
    public final MutableLiveData<Unit> showRedPacketWindow = new MutableLiveData<>();
    public final MutableLiveData<Unit> showShareFragment = new MutableLiveData<>();
    /** A request to report; null reports the room. */
    public final MutableLiveData<Object> action2Report = new MutableLiveData<>();
    public final MutableLiveData<String> actionShowToast = new MutableLiveData<>();
    /** Tells the local video to publish (true) or stop (false), with the mic and camera set below. */
    public final MutableLiveData<Boolean> notifyLocalVideoChanged = new MutableLiveData<>();
    private boolean audioOn;
    private boolean videoOn;
    /** The tipping account bound to this user's phone; empty when unbound. */
    public String rewardToken;
    public String rewardPhone;

    @Override
    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    @Override
    public <T> T getValueByKey(EventKey key, Class<T> type, T defaultValue) {
        return getSubjectValueByKey(key, type, defaultValue);
    }

    /** The key's latest value, or the default while it has none of that type. */
    @Override
    public <T> T getSubjectValueByKey(EventKey key, Class<T> type, T defaultValue) {
        Object value = getSubjectByKey(key).getValue();
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    @Override
    public BehaviorSubject<Object> getSubjectByKey(EventKey key) {
        return subjects.computeIfAbsent(key, k -> BehaviorSubject.create());
    }

    @Override
    public PublishSubject<Object> getPublishSubjectByKey(EventCode code) {
        return publishSubjects.computeIfAbsent(code, c -> PublishSubject.create());
    }

    public MutableLiveData<Boolean> isClassStarted() {
        return classStarted;
    }

    public boolean isAudioOn() {
        return audioOn;
    }

    public void setAudioOn(boolean audioOn) {
        this.audioOn = audioOn;
    }

    public boolean isVideoOn() {
        return videoOn;
    }

    public void setVideoOn(boolean videoOn) {
        this.videoOn = videoOn;
    }

    public void saveRewardConfig(String token, String phone) {
        rewardToken = token;
        rewardPhone = phone;
    }

    public boolean getShouldAttachVideoValue() {
        return Boolean.TRUE.equals(shouldAttachVideo.getValue());
    }
}
