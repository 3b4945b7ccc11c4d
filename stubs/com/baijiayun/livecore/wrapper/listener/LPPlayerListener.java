/* Stand-in for the live-class SDK's player listener: told of each remote stream's progress. */
package com.baijiayun.livecore.wrapper.listener;

public interface LPPlayerListener {
    void onReadyToPlay(String mediaId);

    void onPlayVideoSuccess(String mediaId);

    void onPlayAudioSuccess(String mediaId);

    void onPlayClose(String mediaId);
}
