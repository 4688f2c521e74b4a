/*
 * Read-only data filled from JSON: a name and its creation time, both text.
 */
package com.torvelix.droid.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A usage record (client/record).
 */
public class UseEntity {
    private String name;
    @SerializedName("create_time")
    private String createTime;

    public String getName() {
        return name;
    }

    public String getCreateTime() {
        return createTime;
    }
}
