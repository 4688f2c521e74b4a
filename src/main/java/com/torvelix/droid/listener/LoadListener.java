package com.torvelix.droid.listener;

/**
 * Two no-argument calls that mark a load: onLoadStart first, then onLoadEnd.
 */
public interface LoadListener {
    void onLoadStart();

    void onLoadEnd();
}
