/*
 * JSON data plus one client-written flag.
 */
package com.torvelix.droid.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One router exit line. agreement is a comma list ("open,ss"); isCheck is client state.
 */
public class RouteLines {
    private String name;
    private String ip;
    /**
     * This is one string. Split it on commas to test for a single protocol.
     */
    private String agreement;
    @SerializedName("is_check")
    private int isCheck;

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public String getAgreement() {
        return agreement;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }
}
