/*
 * Stand-in for the live-class SDK's recorder (the local camera and mic and their publishing to the
 * room): there is no camera or media server here, so it keeps their state and tells the camera's changes.
 */
package com.baijiayun.livecore.wrapper;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon.VideoMirrorMode;
import com.baijiayun.livebase.context.LPConstants.LPResolutionType;
import com.baijiayun.livecore.context.LPError;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class LPRecorder {
    private final PublishSubject<Boolean> cameraOn = PublishSubject.create();
    private final PublishSubject<VideoMirrorMode> mirrorMode = PublishSubject.create();
    private final LPResolutionType maxDefinition;
    private boolean videoAttached;
    private boolean audioAttached;
    private boolean publishing;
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
    }

    public void detachAudio() {
        audioAttached = false;
    }

    public boolean isAudioAttached() {
        return audioAttached;
    }

    public Observable<Boolean> getObservableOfCameraOn() {
        return cameraOn;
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
