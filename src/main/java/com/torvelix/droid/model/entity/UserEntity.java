/*
 * Read-only data filled from JSON. All five fields are text and stay null when absent.
 */
package com.torvelix.droid.model.entity;

/**
 * The user ("info" of the login answer, account/get_info).
 */
public class UserEntity {
    private String username;
    private String uid;
    private String phone;
    private String email;
    private String sign;

    public String getUsername() {
        return username;
    }

    public String getUid() {
        return uid;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getSign() {
        return sign;
    }
}
