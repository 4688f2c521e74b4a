/*
 * Read-only data filled from JSON. img is a picture address and url the page to open.
 */
package com.torvelix.droid.model.entity;

/**
 * A promotion (server/get_active, active/get_lottery): picture, name and page URL.
 */
public class ActivityEntity {
    private String img;
    private String name;
    private String url;

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
