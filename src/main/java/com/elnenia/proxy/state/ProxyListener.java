/*
 * Callback for library users: each proxy state change, with its message text.
 */
package com.elnenia.proxy.state;

public interface ProxyListener {
    void onStateChanged(ProxyState state, String message);
}
