/*
 * Wraps a single content string, fixed at construction and read through getContent.
 */
package com.torvelix.droid.event;

public class ContentHolder {
    private String content;

    public ContentHolder(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
