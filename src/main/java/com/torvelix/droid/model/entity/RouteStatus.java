/*
 * Read-only data filled from JSON. A missing status parses as 0.
 */
package com.torvelix.droid.model.entity;

/**
 * router/get_status: 0 offline, 1 online.
 */
public class RouteStatus {
    private int status;

    public int getStatus() {
        return status;
    }
}
