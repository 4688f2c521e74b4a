/*
 * JSON data plus one client-only flag.
 */
package com.torvelix.droid.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * An app of a category (server/get_app_list). select is client state only.
 */
public class ContentEntity {
    private String name;
    /**
     * img_path in the JSON is read into imgPath.
     */
    @SerializedName("img_path")
    private String imgPath;
    /**
     * This is not sent by the server, so it starts false after parsing. Adapters toggle it through
     * setSelect.
     */
    private boolean select;

    public String getName() {
        return name;
    }

    public String getImgPath() {
        return imgPath;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
