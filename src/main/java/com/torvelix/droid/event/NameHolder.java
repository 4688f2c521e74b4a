/*
 * Wraps a name string, fixed at construction and read through getName.
 */
package com.torvelix.droid.event;

public class NameHolder {
    private String name;

    public String getName() {
        return name;
    }

    public NameHolder(String name) {
        this.name = name;
    }
}
