/*
 * Stand-in for the live-class SDK's player: the lines (CDNs) of the room's mixed stream and the one
 * in use, and the remote streams played into their views. There is no media server here, so a
 * stream plays at once, its listeners are told so, and the downlink loss is what the host reports.
 */
package com.baijiayun.livecore.wrapper;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon.DownPacketLossRateStats;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon.DualStreamType;
import com.baijiayun.livecore.wrapper.impl.LPVideoView;
import com.baijiayun.livecore.wrapper.listener.LPPlayerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class LPPlayer {
    private int cdnCountOfMixStream = 1;
    private int cdnIndexOfMixStream;
    private final List<LPPlayerListener> listeners = new ArrayList<>();
    private final PublishSubject<DownPacketLossRateStats> downLinkLossRate = PublishSubject.create();
    /** The view each remote video plays into, and the media whose audio alone plays. */
    private final Map<String, LPVideoView> videoViews = new HashMap<>();
    private final Set<String> audioOnly = new HashSet<>();
    private final Set<String> mutedVideo = new HashSet<>();
    private final Set<String> mutedAudio = new HashSet<>();
    private final Map<String, DualStreamType> streamTypes = new HashMap<>();

    public int getCdnCountOfMixStream() {
        return cdnCountOfMixStream;
    }

    public void setCdnCountOfMixStream(int count) {
        cdnCountOfMixStream = count;
    }

    public int getCdnIndexOfMixStream() {
        return cdnIndexOfMixStream;
    }

    /** False when the room has no such line. */
    public boolean switchCDNOfMixStream(int index) {
        if (index < 0 || index >= cdnCountOfMixStream) {
            return false;
        }
        cdnIndexOfMixStream = index;
        return true;
    }

    public void addPlayerListener(LPPlayerListener listener) {
        listeners.add(listener);
    }

    public void removePlayerListener(LPPlayerListener listener) {
        listeners.remove(listener);
    }

    public void playVideo(String mediaId, LPVideoView view) {
        videoViews.put(mediaId, view);
        for (LPPlayerListener listener : new ArrayList<>(listeners)) {
            listener.onReadyToPlay(mediaId);
            listener.onPlayVideoSuccess(mediaId);
        }
    }

    public void playAudio(String mediaId) {
        audioOnly.add(mediaId);
        for (LPPlayerListener listener : new ArrayList<>(listeners)) {
            listener.onReadyToPlay(mediaId);
            listener.onPlayAudioSuccess(mediaId);
        }
    }

    public void playAVClose(String mediaId) {
        boolean playing = videoViews.remove(mediaId) != null | audioOnly.remove(mediaId);
        mutedVideo.remove(mediaId);
        mutedAudio.remove(mediaId);
        if (playing) {
            for (LPPlayerListener listener : new ArrayList<>(listeners)) {
                listener.onPlayClose(mediaId);
            }
        }
    }

    /** The view the media's video plays into; null when none plays. */
    public LPVideoView getVideoView(String mediaId) {
        return videoViews.get(mediaId);
    }

    public boolean isVideoPlaying(String mediaId) {
        return videoViews.containsKey(mediaId) && !mutedVideo.contains(mediaId);
    }

    /** True while the media's sound is heard, with its video or alone. */
    public boolean isAudioPlaying(String mediaId) {
        return (videoViews.containsKey(mediaId) || audioOnly.contains(mediaId)) && !mutedAudio.contains(mediaId);
    }

    public void muteRemoteVideo(String mediaId, boolean mute) {
        if (mute) mutedVideo.add(mediaId);
        else mutedVideo.remove(mediaId);
    }

    public void muteRemoteAudio(String mediaId, boolean mute) {
        if (mute) mutedAudio.add(mediaId);
        else mutedAudio.remove(mediaId);
    }

    public void setRemoteVideoStreamType(String mediaId, DualStreamType type) {
        streamTypes.put(mediaId, type);
    }

    public DualStreamType getRemoteVideoStreamType(String mediaId) {
        return streamTypes.get(mediaId);
    }

    public Observable<DownPacketLossRateStats> getObservableOfDownLinkLossRate() {
        return downLinkLossRate;
    }

    /** The loss that the host measured on what this user receives from another. */
    public void reportDownLinkLossRate(DownPacketLossRateStats stats) {
        downLinkLossRate.onNext(stats);
    }
}
