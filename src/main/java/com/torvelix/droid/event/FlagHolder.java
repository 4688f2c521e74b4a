/*
 * Wraps a boolean flag, fixed at construction and read through getFlag.
 */
package com.torvelix.droid.event;

public class FlagHolder {

    private boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
