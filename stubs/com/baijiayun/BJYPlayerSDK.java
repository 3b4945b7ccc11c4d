/* Stand-in for the live-class SDK (a device-and-server host that no registry serves): only what this app calls. */
package com.baijiayun;

public class BJYPlayerSDK {
    public static boolean supportPiP;
}
