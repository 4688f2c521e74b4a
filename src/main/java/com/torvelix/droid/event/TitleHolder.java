/*
 * Wraps a title; the field is public, so it can be read or changed directly as well as through
 * getTitle.
 */
package com.torvelix.droid.event;

public class TitleHolder {
    public String title;

    public TitleHolder(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
