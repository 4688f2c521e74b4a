/*
 * Writes pdnsd's config file into the work dir and then runs pdnsd on it through
 * ProcessRunner.exec, which replaces any pdnsd that this runner started before.
 */
package com.elnenia.proxy.runner;

import android.content.Context;

import com.elnenia.proxy.model.SsConfig;
import com.elnenia.proxy.util.ConfigFiles;

import java.io.File;
import java.io.PrintWriter;
import java.util.Arrays;

/**
 * pdnsd: the DNS server on the tunnel address 26.26.26.1:8153 (tun2socks --dnsgw), asking
 * ss-tunnel on 127.0.0.1:8163 over TCP, with a cache in the work dir.
 */
public class DnsDaemonRunner extends ProcessRunner {
    public static DnsDaemonRunner create(Context context, SsConfig config) {
        return new DnsDaemonRunner();
    }

    public void launch() {
        // Rewritten on every launch, so edits to the file on disk do not survive a launch.
        String conf = workDir + "/pdnsd-vpn.conf";
        PrintWriter out = ConfigFiles.createWriter(new File(conf));
        // tcp_only and proxy_only make pdnsd ask only this one server, over TCP; port 8163 must
        // stay equal to SsTunnelRunner's -l port.
        out.println("global {\n perm_cache = 2048;\n cache_dir = \"" + workDir + "\";\n"
                + " server_ip = 26.26.26.1;\n server_port = 8153;\n query_method = tcp_only;\n"
                + " min_ttl = 15m;\n max_ttl = 1w;\n timeout = 10;\n daemon = off;\n}\n"
                + "server {\n label = \"remote\";\n ip = 127.0.0.1;\n port = 8163;\n timeout = 5;\n"
                + " uptest = none;\n proxy_only = on;\n}");
        out.close();
        exec(Arrays.asList(workDir + "/pdnsd", "-c", conf));
    }
}
