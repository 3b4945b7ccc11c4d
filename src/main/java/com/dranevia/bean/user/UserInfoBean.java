package com.dranevia.bean.user;

/** The signed-in user as the JS side sends it. */
public class UserInfoBean {
    private long id;
    private String name;
    private String phone;
    private String token;

    public long getId() {
        return id;
    }
}
