/*
 * Read-only data filled from JSON: a single serial-number string.
 */
package com.torvelix.droid.model.entity;

/**
 * The bound router's serial number (account/is_already_bind).
 */
public class SnEntity {
    private String sn;

    public String getSn() {
        return sn;
    }
}
