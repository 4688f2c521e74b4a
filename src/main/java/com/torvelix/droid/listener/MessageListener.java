/*
 * Only onShow, onHide and onMessage must be implemented. The two error methods have defaults.
 */
package com.torvelix.droid.listener;

/**
 * Result of AccountApi code requests. AccountApi calls onCodeFailure, which reaches the screen's
 * onError.
 */
public interface MessageListener {
    void onShow();

    void onHide();

    void onMessage(int code, String msg);

    /**
     * By default this does nothing, so a code failure is silently dropped unless the screen
     * overrides onError.
     */
    default void onError(int code, String msg) {
    }

    default void onCodeFailure(int code, String msg) {
        onError(code, msg);
    }
}
