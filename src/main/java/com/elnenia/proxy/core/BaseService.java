/*
 * Gives both VPN services one state field and one optional observer. setState stores the new
 * ProxyState and then calls the StateCallback synchronously on the caller's thread.
 * setStateWithMessage logs first and then does the same.
 */
package com.elnenia.proxy.core;

import android.net.VpnService;

import com.elnenia.proxy.state.ProxyState;
import com.elnenia.proxy.util.Logger;

/** A VpnService that holds the proxy state and reports each change to its StateCallback. */
public abstract class BaseService extends VpnService {
    public interface StateCallback {
        void onStateChanged(ProxyState state);
    }

    /**
     * volatile so that getState on another thread sees the latest value; it starts as
     * DISCONNECTED.
     */
    private volatile ProxyState state = ProxyState.DISCONNECTED;
    private StateCallback stateCallback;

    public ProxyState getState() {
        return state;
    }

    public void setState(ProxyState state) {
        this.state = state;
        if (stateCallback != null) {
            stateCallback.onStateChanged(state);
        }
    }

    public void setStateWithMessage(ProxyState state, String message) {
        Logger.log(state + ": " + message);
        setState(state);
    }

    public void setStateCallback(StateCallback callback) {
        stateCallback = callback;
    }
}
