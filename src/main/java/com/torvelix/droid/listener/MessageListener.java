package com.torvelix.droid.listener;

/**
 * Result of AccountApi code requests. Screens implement the failure as onError or as onError2;
 * AccountApi calls onCodeFailure, which reaches whichever one the screen implements.
 */
public interface MessageListener {
    void onShow();

    void onHide();

    void onMessage(int code, String msg);

    default void onError(int code, String msg) {
    }

    default void onError2(int code, String msg) {
    }

    default void onCodeFailure(int code, String msg) {
        onError(code, msg);
        onError2(code, msg);
    }
}
