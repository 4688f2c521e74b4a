/*
 * Read-only data filled from JSON. ip and port are text.
 */
package com.torvelix.droid.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A line (server/get_country). agreement lists the protocols, "open" and/or "ss".
 */
public class LineEntity {
    private String name;
    private String ip;
    private String port;
    /**
     * pic_path in the JSON is read into picPath.
     */
    @SerializedName("pic_path")
    private String picPath;
    /**
     * This is null when the answer omits it, so check before calling contains.
     */
    private List<String> agreement;

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public String getPicPath() {
        return picPath;
    }

    public List<String> getAgreement() {
        return agreement;
    }
}
