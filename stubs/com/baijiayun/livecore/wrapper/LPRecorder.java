/*
 * Stand-in for the live-class SDK's recorder (the local camera and mic and their publishing to the
 * room): there is no camera or media server here, so it keeps their state and tells the camera's
 * and mic's changes, and the uplink loss and screen sharing that its host reports. It captures no
 * screen itself.
 */
package com.baijiayun.livecore.wrapper;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon.UpPacketLossRateStats;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon.VideoMirrorMode;
import com.baijiayun.livebase.context.LPConstants.LPResolutionType;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.viewmodels.debug.IDebugLink;
import com.baijiayun.livecore.wrapper.impl.LPCameraView;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class LPRecorder implements IDebugLink {
    private final PublishSubject<Boolean> cameraOn = PublishSubject.create();
    private final PublishSubject<Boolean> micOn = PublishSubject.create();
    private final PublishSubject<UpPacketLossRateStats> upPacketLossRate = PublishSubject.create();
    private final PublishSubject<VideoMirrorMode> mirrorMode = PublishSubject.create();
    private final LPResolutionType maxDefinition;
    private boolean videoAttached;
    private boolean audioAttached;
    private boolean publishing;
    private boolean screenSharing;
    private LPCameraView preview;
    private boolean frontCamera = true;
    private VideoMirrorMode localVideoMirrorMode = VideoMirrorMode.AUTO_MIRROR;
    private LPResolutionType videoDefinition = LPResolutionType.LOW;

    public LPRecorder(LPResolutionType maxDefinition) {
        this.maxDefinition = maxDefinition;
    }

    public void publish() {
        publishing = true;
    }

    public boolean isPublishing() {
        return publishing;
    }

    public void stopPublishing() {
        publishing = false;
    }

    public void setPreview(LPCameraView preview) {
        this.preview = preview;
    }

    public LPCameraView getPreview() {
        return preview;
    }

    public void attachAVideo() {
        attachVideo();
        attachAudio();
    }

    public void detachAVideo() {
        detachVideo();
        detachAudio();
    }

    public void attachVideo() {
        videoAttached = true;
        cameraOn.onNext(true);
    }

    public void detachVideo() {
        videoAttached = false;
        cameraOn.onNext(false);
    }

    public boolean isVideoAttached() {
        return videoAttached;
    }

    public void attachAudio() {
        audioAttached = true;
        micOn.onNext(true);
    }

    public void detachAudio() {
        audioAttached = false;
        micOn.onNext(false);
    }

    public boolean isAudioAttached() {
        return audioAttached;
    }

    public Observable<Boolean> getObservableOfCameraOn() {
        return cameraOn;
    }

    public Observable<Boolean> getObservableOfMicOn() {
        return micOn;
    }

    public Observable<UpPacketLossRateStats> getObservableOfUpPacketLossRate() {
        return upPacketLossRate;
    }

    /** The loss that the host measured on what this user sends. */
    public void reportUpPacketLossRate(UpPacketLossRateStats stats) {
        upPacketLossRate.onNext(stats);
    }

    /** There is no debug switch here. */
    @Override
    public Observable<Boolean> getObservableDebugStateUI() {
        return Observable.never();
    }

    public boolean isScreenSharing() {
        return screenSharing;
    }

    /** The host's word that this user's screen is being shared. */
    public void setScreenSharing(boolean screenSharing) {
        this.screenSharing = screenSharing;
    }

    public void stopScreenCapture(boolean notify) {
        screenSharing = false;
    }

    /** True for the front camera. */
    public boolean getCameraOrientation() {
        return frontCamera;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public VideoMirrorMode getLocalVideoMirrorMode() {
        return localVideoMirrorMode;
    }

    public void setLocalVideoMirrorMode(VideoMirrorMode mode) {
        localVideoMirrorMode = mode;
        mirrorMode.onNext(mode);
    }

    public Observable<VideoMirrorMode> getObservableOfLocalVideoMirrorMode() {
        return mirrorMode;
    }

    public LPResolutionType getVideoDefinition() {
        return videoDefinition;
    }

    /** Null when the camera takes the definition. */
    public LPError setCaptureVideoDefinition(LPResolutionType definition) {
        if (definition.ordinal() > maxDefinition.ordinal()) {
            return new LPError("definition " + definition + " is above this room's " + maxDefinition);
        }
        videoDefinition = definition;
        return null;
    }
}
