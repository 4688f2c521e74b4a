/*
 * Read-only data filled from JSON. It is Serializable so a list of terminals can travel in extras.
 */
package com.torvelix.droid.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A logged-in terminal (account/online_list, login answer ret 1).
 */
public class TermainalEntity implements Serializable {
    @SerializedName("session_id")
    private String sessionId;
    private String username;
    @SerializedName("login_ip")
    private String loginIp;
    private String platform;

    public String getSessionId() {
        return sessionId;
    }

    public String getUsername() {
        return username;
    }

    public String getLoginIp() {
        return loginIp;
    }

    public String getPlatform() {
        return platform;
    }
}
