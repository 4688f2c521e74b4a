/*
 * Wraps a key string, fixed at construction and read through getKey.
 */
package com.torvelix.droid.event;

public class KeyHolder {
    private String key;

    public KeyHolder(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
