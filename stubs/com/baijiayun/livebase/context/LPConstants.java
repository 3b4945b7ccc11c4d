/* Stand-in for the live-class SDK's constants: the user roles, room media types and capture definitions. */
package com.baijiayun.livebase.context;

public class LPConstants {
    public enum LPUserType {
        Student, Teacher, Assistant
    }

    public enum LPMediaType {
        Video, Audio
    }

    /** Capture definitions, lowest first. */
    public enum LPResolutionType {
        LOW, HIGH, _720, _1080
    }
}
