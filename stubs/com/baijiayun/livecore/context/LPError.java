/* Stand-in for the live-class SDK's error. */
package com.baijiayun.livecore.context;

public class LPError {
    private final String message;

    public LPError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
