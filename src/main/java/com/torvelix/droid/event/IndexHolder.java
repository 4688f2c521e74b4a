/*
 * Wraps an int index, fixed at construction and read through getIndex.
 */
package com.torvelix.droid.event;

public class IndexHolder {
    private int index;

    public IndexHolder(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
