/* Stand-in for the live-class SDK's award setting: an award's key, its logo and whether it is enabled (1). */
package com.baijiayun.livecore.models.launch;

public class LPAwardConfig {
    public int isEnable;
    public String logoUrl;
    public String key;
    public String name;
}
