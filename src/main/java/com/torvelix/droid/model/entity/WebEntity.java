/*
 * Immutable title and URL pair. It is Serializable so it can be passed in an Intent.
 */
package com.torvelix.droid.model.entity;

import java.io.Serializable;

/**
 * A web page to show: title and URL.
 */
public class WebEntity implements Serializable {
    private String title;
    private String url;

    public WebEntity(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
