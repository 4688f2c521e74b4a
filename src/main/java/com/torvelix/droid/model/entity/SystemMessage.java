/*
 * JSON data plus two flags written only by the client.
 */
package com.torvelix.droid.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A system message (msg/get_unread). show (edit mode) and check (ticked) are client state.
 */
public class SystemMessage {
    private String id;
    private String title;
    private String content;
    @SerializedName("create_time")
    private String createTime;
    /**
     * Neither show nor check is in the JSON, so both start false after parsing. Screens set them
     * through the setters.
     */
    private boolean show;
    private boolean check;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
