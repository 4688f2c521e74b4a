/*
 * Two no-argument calls that report a payment outcome.
 */
package com.torvelix.droid.listener;

/**
 * Payment result: onStateStart = paid, onStateEnd = not paid.
 */
public interface StateListener {
    void onStateStart();

    void onStateEnd();
}
