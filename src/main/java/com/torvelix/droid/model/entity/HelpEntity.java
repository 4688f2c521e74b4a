package com.torvelix.droid.model.entity;

/**
 * Read-only data holding a single title filled from JSON.
 */
public class HelpEntity {
    private String title;

    public String getTitle() {
        return title;
    }
}
