/* Stand-in for the live-class SDK's group of a grouped class: its id (0 for no group) and name. */
package com.baijiayun.livebase.models;

public class GroupItem {
    public int id;
    public String name;
}
