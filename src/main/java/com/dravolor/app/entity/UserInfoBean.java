package com.dravolor.app.entity;

/**
 * A user as the back end sends it; picture is the key of the user's avatar.
 */
public class UserInfoBean {
    private String id;
    private String email;
    private String phone;
    private String nickname;
    private String picture;
    private String regApp;

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPicture() {
        return picture;
    }

    public String getRegApp() {
        return regApp;
    }
}
