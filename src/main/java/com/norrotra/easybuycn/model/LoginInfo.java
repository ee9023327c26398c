/*
 * Mutable holder for the logged-in user's name and email; tests build one and hand it to the
 * application to represent a login.
 */
package com.norrotra.easybuycn.model;

/**
 * 当前登录用户信息
 */
public class LoginInfo {

    private String userName;
    private String userEmail;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }
}
