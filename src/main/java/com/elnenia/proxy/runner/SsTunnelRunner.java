/*
 * Runs ss-tunnel with a fixed command line that has no per-session options; its -l port 8163 is
 * the port DnsDaemonRunner's config asks, so both must change together.
 */
package com.elnenia.proxy.runner;

import android.content.Context;

import java.util.Arrays;

/** ss-tunnel: forwards 127.0.0.1:8163 through the proxy to 8.8.8.8:53, the upstream of pdnsd. */
public class SsTunnelRunner extends ProcessRunner {
    public static SsTunnelRunner create(Context context) {
        return new SsTunnelRunner();
    }

    public void launch() {
        exec(Arrays.asList(workDir + "/ss-tunnel", "-V", "-u", "-t", "10", "-b", "127.0.0.1",
                "-l", "8163", "-L", "8.8.8.8:53", "-P", workDir, "-c", workDir + "/ss-tunnel-vpn.conf"));
    }
}
