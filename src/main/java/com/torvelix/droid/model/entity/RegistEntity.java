/*
 * Read-only data filled from JSON, with a single text value.
 */
package com.torvelix.droid.model.entity;

/**
 * Answer of account/set_password; value is the registration time.
 */
public class RegistEntity {
    private String value;

    public String getValue() {
        return value;
    }
}
