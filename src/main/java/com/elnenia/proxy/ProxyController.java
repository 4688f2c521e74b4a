/*
 * Defines the process-wide facade of the proxy library. getInstance hands out one lazily created
 * ProxyControllerImpl, and through it callers init the library, start a proxy by mode with or
 * without a remote port, stop it and register ProxyListeners. The base class itself only answers
 * work-dir and session-name questions. Both read appContext, which nothing here sets, so until a
 * subclass sets it they throw a NullPointerException.
 */
package com.elnenia.proxy;

import android.content.Context;

import com.elnenia.proxy.core.ProxyControllerImpl;
import com.elnenia.proxy.state.ProxyListener;

/**
 * Entry point of the proxy library: one controller per process. init must run first (from the
 * Application); mode 1 is OpenVPN, mode 2 shadowsocks.
 */
public abstract class ProxyController {
    private static ProxyController instance;

    protected Context appContext;
    protected int versionCode;

    /**
     * Synchronized so that two first callers on different threads cannot each create an instance;
     * every later call returns the same object.
     */
    public static synchronized ProxyController getInstance() {
        if (instance == null) {
            instance = new ProxyControllerImpl();
        }
        return instance;
    }

    public abstract void init(Context context, String key, String secret);

    /** Stops whatever proxy runs. */
    public abstract void stop();

    public abstract void addListener(ProxyListener listener);

    public abstract void removeListener(ProxyListener listener);

    public abstract void startProxyWithPort(int mode, String remoteIp, int remotePort, String userName, String userPwd);

    public abstract void startProxy(int mode, String remoteIp, String userName, String userPwd);

    public abstract void stopActive();

    /** Holds the helper executables, their config files and sockets. */
    public String getWorkDir() {
        return appContext.getFilesDir().getAbsolutePath();
    }

    /** The VPN session name shown by the system: the app's label. */
    public String getSessionName() {
        return appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString();
    }
}
