package com.dranevia.helper;

/** The floating video player. */
public class FloatVideoPlayer {
    /** Closes the floating player; this part of the app opens none, so none is shown to close. */
    public static void close() {
    }
}
