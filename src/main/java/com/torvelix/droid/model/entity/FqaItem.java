/*
 * Read-only data filled from JSON. id identifies the ticket in later requests.
 */
package com.torvelix.droid.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A ticket in the list (workorder/get_list). createTime is epoch seconds as text.
 */
public class FqaItem {
    private String id;
    @SerializedName("cate_name")
    private String cateName;
    @SerializedName("create_time")
    private String createTime;
    /**
     * is_read in the JSON is read into readC. A missing value parses as false.
     */
    @SerializedName("is_read")
    private boolean readC;

    public String getId() {
        return id;
    }

    public String getCateName() {
        return cateName;
    }

    /**
     * This is text, so convert it to a number before using it as a time.
     */
    public String getCreateTime() {
        return createTime;
    }

    public boolean isReadC() {
        return readC;
    }
}
