/*
 * Stand-in for the live-class SDK's constants: the user roles, room media types, capture definitions,
 * device states, layouts, templates, video fits, media sources and volume levels.
 */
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

    /** A camera's or mic's device state: working, missing, in use by another app, or in the background. */
    public enum MediaState {
        Normal, Unavailable, Occupied, Backstage
    }

    /** The room's layout: the board with small videos, or the videos alone. */
    public enum RoomLayoutMode {
        BOARD, GALLERY
    }

    public enum SmallClassTemplateType {
        ONEONONE, MULTI
    }

    public enum StudyRoomMode {
        Board, Gallery;

        public boolean isGalleryLayout() {
            return this == Gallery;
        }
    }

    public enum LPAspectRatio {
        Fill, Fit
    }

    public enum MediaSourceType {
        MainCamera, ExtCamera, ScreenShare
    }

    public enum VolumeLevel {
        NONE, LOW, MIDDLE, HIGH
    }
}
