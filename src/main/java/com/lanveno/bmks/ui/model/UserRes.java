package com.lanveno.bmks.ui.model;

/**
 * The login answer; safePassword 1 = a password is set, 0 = the user must set one.
 */
public class UserRes {
    private String userId;
    private String userName;
    private String token;
    public int safePassword;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}
