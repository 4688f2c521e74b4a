/*
 * Builds ss-local's command line from an SsConfig and runs it; the config file it names is read by
 * ss-local and not written by this class.
 */
package com.elnenia.proxy.runner;

import android.content.Context;

import com.elnenia.proxy.constant.ProxyConstants;
import com.elnenia.proxy.model.SsConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** ss-local: the SOCKS5 server on 127.0.0.1:localPort, config from ss-local-vpn.conf. */
public class SsLocalRunner extends ProcessRunner {
    private final SsConfig config;

    private SsLocalRunner(SsConfig config) {
        this.config = config;
    }

    public static SsLocalRunner create(Context context, SsConfig config) {
        return new SsLocalRunner(config);
    }

    public void launch() {
        // -V: protect each outgoing socket through <workDir>/protect_path (TunnelThread).
        List<String> cmd = new ArrayList<>(Arrays.asList(workDir + "/ss-local", "-V",
                "-b", "127.0.0.1", "-t", "600", "-P", workDir, "-c", workDir + "/ss-local-vpn.conf"));
        // UDP relay is opt-in: -u is added only when isUdpRelay is true.
        if (config.isUdpRelay()) {
            cmd.add("-u");
        }
        // Example: route BYPASS_PRIVATE, the default, adds --acl <workDir>/acl.list; only ALL
        // sends everything through with no list.
        if (config.getRoute() != ProxyConstants.RouteMode.ALL) {
            cmd.add("--acl");
            cmd.add(workDir + "/acl.list");
        }
        exec(cmd);
    }
}
