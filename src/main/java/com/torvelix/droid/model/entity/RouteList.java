/*
 * Read-only data filled from JSON: a single domain name.
 */
package com.torvelix.droid.model.entity;

/**
 * A white/black list domain (server/get_line_rule).
 */
public class RouteList {
    private String domain;

    public String getDomain() {
        return domain;
    }
}
