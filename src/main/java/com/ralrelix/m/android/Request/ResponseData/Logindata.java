/*
 * Carries the user id and token from the login reply, exposed only through getters.
 */
package com.ralrelix.m.android.Request.ResponseData;

/**
 * 登录返回的 data（Gson）
 */
public class Logindata {

    private String user_id;
    private String token;

    public String getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }
}
