/*
 * States a proxy reports; BaseService starts in DISCONNECTED, and MOProxyService reports INVALID
 * on every start.
 */
package com.elnenia.proxy.state;

public enum ProxyState {
    CONNECTING, CONNECTED, DISCONNECTING, DISCONNECTED, AUTH_FAIL, INVALID
}
