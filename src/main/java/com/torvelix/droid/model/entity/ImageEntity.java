/*
 * Parsed from JSON. Only path can be changed afterwards.
 */
package com.torvelix.droid.model.entity;

/**
 * An uploaded picture (client/upload): id sent back with a ticket, path its URL.
 */
public class ImageEntity {
    private String id;
    private String path;

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    /**
     * Lets the client replace the URL after parsing.
     */
    public void setPath(String path) {
        this.path = path;
    }
}
