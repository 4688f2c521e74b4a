/*
 * Keeps the factory shape of the other runners: callers must handle a null from create, and launch
 * does nothing.
 */
package com.elnenia.proxy.runner;

import android.content.Context;

import com.elnenia.proxy.model.SsConfig;

/**
 * A separate DNS server process. The helper set (ss-local, ss-tunnel, pdnsd, tun2socks) has
 * none: pdnsd (DnsDaemonRunner) serves the tunnel's DNS, so create returns null.
 */
public class DnsServerRunner extends ProcessRunner {
    public static DnsServerRunner create(Context context, SsConfig config) {
        return null;
    }

    public void launch() {
    }
}
