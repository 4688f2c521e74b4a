/*
 * Read-only data filled from JSON: id and display text.
 */
package com.torvelix.droid.model.entity;

/**
 * A ticket category (workorder/category).
 */
public class ProblemEntity {
    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
