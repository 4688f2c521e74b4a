/*
 * Wraps an int count, fixed at construction and read through getCount.
 */
package com.torvelix.droid.event;

public class CountHolder {
    private int count;

    public CountHolder(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
