package com.torvelix.droid.listener;

/**
 * A single untyped callback: the receiver casts obj to whatever the caller passes.
 */
public interface ResultCallback {
    void onResult(Object obj);
}
