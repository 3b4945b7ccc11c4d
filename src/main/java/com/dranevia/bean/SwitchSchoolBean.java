package com.dranevia.bean;

/** The school switched to; pc is its web domain. */
public class SwitchSchoolBean {
    private String pc;

    public String getPc() {
        return pc;
    }
}
