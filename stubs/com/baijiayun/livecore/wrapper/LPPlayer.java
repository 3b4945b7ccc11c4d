/* Stand-in for the live-class SDK's player: the lines (CDNs) of the room's mixed stream and the one in use. */
package com.baijiayun.livecore.wrapper;

public class LPPlayer {
    private int cdnCountOfMixStream = 1;
    private int cdnIndexOfMixStream;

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
}
