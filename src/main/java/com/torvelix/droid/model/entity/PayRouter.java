/*
 * Mutable id and user name pair that the client fills before sending an order. Both start null.
 */
package com.torvelix.droid.model.entity;

/**
 * Order of a router package: package id and user name.
 */
public class PayRouter {
    private String id;
    private String username;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
