/* Stand-in for the live-class SDK's room information. */
package com.baijiayun.livecore.models.launch;

public class LPRoomInfo {
    public long roomId;
    /** Which RTC engine the room uses. */
    public int webRTCType;
}
