/*
 * A VPN service that runs a shadowsocks connection as native helper processes behind an Android
 * VPN interface. A start command carries an SsConfig, and connect runs on a worker thread. It
 * resolves the server name, writes config files into the controller's work directory, starts the
 * SOCKS client, DNS helpers and tun2socks, then establishes the interface and hands its file
 * descriptor to tun2socks over a local socket. State changes are reported through setState, and
 * disconnect tears everything down. connect and disconnect are synchronized on the service and
 * share the runner fields, tunInterface and config.
 */
package com.elnenia.proxy.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.elnenia.proxy.ProxyController;
import com.elnenia.proxy.R;
import com.elnenia.proxy.constant.ProxyConstants;
import com.elnenia.proxy.model.SsConfig;
import com.elnenia.proxy.runner.DnsDaemonRunner;
import com.elnenia.proxy.runner.DnsServerRunner;
import com.elnenia.proxy.runner.SsLocalRunner;
import com.elnenia.proxy.runner.SsTunnelRunner;
import com.elnenia.proxy.runner.Tun2SocksRunner;
import com.elnenia.proxy.state.ProxyState;
import com.elnenia.proxy.util.ConfigFiles;
import com.elnenia.proxy.util.IpUtils;
import com.elnenia.proxy.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

import org.xbill.DNS.AAAARecord;
import org.xbill.DNS.ARecord;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.TextParseException;
import org.xbill.DNS.Type;

public class MSProxyService extends BaseService {
    private final static String LOG_TAG = MSProxyService.class.getSimpleName();

    /**
     * Handles to the helper processes. Each stays null until its start method creates it, and
     * stopServices sets it back to null.
     */
    Tun2SocksRunner tun2socks;
    SsLocalRunner ssLocal; // local socks server
    SsTunnelRunner dnsTunnel;
    DnsDaemonRunner dnsDaemon;
    DnsServerRunner dnsServer;

    // the default mtu for the vpn interface
    int mtu = 1500;
    // the IPv4 address format for the vpn clients, this way we give VpnService address xx.xx.xx.1 and Tun2Socks xx.xx.xx.2
    String tunAddressFormat = "26.26.26.%s";
    // the IPv6 address format for the vpn clients, this way we give VpnService address xyxy::1 and Tun2Socks xyxy::2
    String tunAddressV6Format = "fdfe:dcba:9876::%s";

    // Tunnel thread
    TunnelThread tunnelThread;

    // the established vpn interface
    ParcelFileDescriptor tunInterface = null;

    // receiver unregistered on disconnect
    BroadcastReceiver receiver = null;

    /**
     * Returned only to binds that carry the BIND_SERVICE action, so in-process callers such as the
     * controller can call the service directly.
     */
    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        String action = intent.getAction();
        // A bind with any other action gets the superclass's binder instead.
        if (action != null && action.equals(ProxyConstants.ServiceActions.BIND_SERVICE)) {
            return binder;
        } else {
            return super.onBind(intent);
        }
    }

    /**
     * Gives a bound client in the same process the service object itself, so the client calls its
     * methods directly.
     */
    public class LocalBinder extends Binder {
        public MSProxyService getService() {
            return MSProxyService.this;
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////
    /// Lifecycle
    //////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command replaces config. A start without "proxy_info" clears it and connects
        // nothing, and so does the system's restart of the sticky service, which has no intent.
        config = intent == null ? null : intent.getParcelableExtra("proxy_info");
        if (config != null) {
            startIfIdle();
        }
        return START_STICKY;
    }


    private void startIfIdle() {
        // A start that arrives while a connect or disconnect is in progress is ignored. From
        // CONNECTED or DISCONNECTED it goes ahead, on a worker thread, since the connect resolves
        // the server name and waits for tun2socks.
        if (getState() != ProxyState.CONNECTING &&
                getState() != ProxyState.DISCONNECTING) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    connect();
                }
            }).start();
        }
    }

    /**
     * Stops the connection from outside, but only from a settled state. A call made while
     * CONNECTING or DISCONNECTING is ignored.
     */
    public void stopIfIdle() {
        if (getState() != ProxyState.CONNECTING &&
                getState() != ProxyState.DISCONNECTING) {
            disconnect();
        }
    }

    /**
     * Connection settings from the latest start command. connect overwrites host with the resolved
     * numeric address, so the helper configs written afterwards contain an IP rather than a name.
     */
    SsConfig config = null;

    //////////////////////////////////////////////////////////////////////////////////////////////////////
    /// Connect
    //////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized void connect() {
        // Any tunnel thread left from an earlier connect is shut down before a fresh one starts,
        // so only one runs at a time.
        if (tunnelThread != null) {
            tunnelThread.shutdown();
        }
        tunnelThread = new TunnelThread(this);
        tunnelThread.start();

        Intent intent = VpnService.prepare(this);

        if (intent != null) {
            // need user to allow the VPN
        }

        // change status
        setState(ProxyState.CONNECTING);

        if (config != null) {
            boolean resolved = true;
            // make sure ss services going down
            stopServices();
            // A host given as a name is resolved first through an A lookup against a fixed public
            // resolver, and if that fails, through the system resolver. For example, a name with
            // no A answer but a local hosts entry takes the second path. If both fail, resolved is
            // false and nothing is started.
            if (!IpUtils.isIpAddress(config.host)) {
                if (TextUtils.isEmpty(resolveDns(config.host,
                        Type.A))) {
                    if (!TextUtils.isEmpty(resolveHost(config.host))) {
                        config.host = resolveHost(config.host);
                    } else {
                        resolved = false;
                    }
                } else {
                    config.host = resolveDns(config.host,
                            Type.A);
                }
            }
            Logger.log("resolved:" + resolved);
            // startAll is reached only after a successful resolution. If either step fails, the
            // state drops to DISCONNECTED, and disconnect also stops the tunnel thread started
            // above and any helper that did start.
            if (resolved && startAll()) {
                setState(ProxyState.CONNECTED);
            } else {
                setState(ProxyState.DISCONNECTED);
                disconnect();
            }
        }
    }

    /**
     * Writes the route list and the ss-local config into the work directory, then launches the
     * SOCKS client. It reads config, so it must run after connect has set it.
     */
    public void startSsLocal() {
        String basePath = ProxyController.getInstance().getWorkDir();

        // make sure the route list is set correctly, otherwise shadowsocks will stall on domains from unknown rules
        if (config.getRoute() != ProxyConstants.RouteMode.ALL) {
            String[] vpnRoutes = new String[0];

            if (config.getRoute() == ProxyConstants.RouteMode.BYPASS_PRIVATE) {
                vpnRoutes = getResources().getStringArray(R.array.private_route);
            }
            if (config.getRoute() == ProxyConstants.RouteMode.BYPASS_CHN) {
                vpnRoutes = getResources().getStringArray(R.array.chn_route);
            }
            if (config.getRoute() == ProxyConstants.RouteMode.BYPASS_PRIVATE_CHN) {
                vpnRoutes = getResources().getStringArray(R.array.chn_route);
            }
            PrintWriter out = ConfigFiles.createWriter(new File(basePath + '/' + "acl.list"));
            for (int i = 0; i < vpnRoutes.length; i++) {
                out.println(vpnRoutes[i]);
            }
            out.close();
        }

        // The arguments must follow the placeholder order of CONFIG_FORMAT. Locale.ENGLISH keeps
        // numbers in ASCII digits whatever the device locale is.
        String conf = String.format(Locale.ENGLISH, ConfigFiles.CONFIG_FORMAT, config.host,
                config.remotePort, config.localPort, config.password,
                config.method, config.userName,
                config.userPassword, 300);

        PrintWriter out = ConfigFiles.createWriter(new File(basePath + '/' + "ss-local-vpn.conf"));
        out.println(conf);
        out.close();

        // create may return null; then nothing is launched and ssLocal stays null, which
        // stopServices skips.
        ssLocal = SsLocalRunner.create(getAppContext(), config);
        if (ssLocal != null) {
            ssLocal.launch();
        }
    }

    /**
     * Uses the same config as ss-local, but with a fixed local port in place of config.localPort,
     * and writes it to its own file.
     */
    public void startDnsTunnel() {
        String conf = String.format(Locale.ENGLISH, ConfigFiles.CONFIG_FORMAT, config.host,
                config.remotePort, 8163, config.password,
                config.method, config.userName,
                config.userPassword, 300);
        PrintWriter out = ConfigFiles.createWriter(new File(ProxyController.getInstance().getWorkDir() + '/' + "ss-tunnel-vpn.conf"));
        out.println(conf);
        out.close();

        dnsTunnel = SsTunnelRunner.create(getAppContext());
        if (dnsTunnel != null) {
            dnsTunnel.launch();
        }
        Logger.log("startProxy DnsTun");
    }

    /**
     * Creates and launches the DNS server helper from config. A null runner is skipped.
     */
    public void startDnsServer() {
        dnsServer = DnsServerRunner.create(getAppContext(), config);
        if (dnsServer != null) {
            dnsServer.launch();
        }
    }

    /**
     * Same pattern for the DNS daemon: create from config, launch if not null.
     */
    public void startDnsDaemon() {
        dnsDaemon = DnsDaemonRunner.create(getAppContext(), config);
        if (dnsDaemon != null) {
            dnsDaemon.launch();
        }
        Logger.log("startProxy DnsDaemon");
    }

    /**
     * Establishes the VPN interface and starts tun2socks on it
     */
    int buildTunnel() throws PackageManager.NameNotFoundException {
        // -1 marks failure. It is returned unchanged when establish fails, and sendTunFd treats it
        // as failure.
        int tunFd = -1;
        setState(ProxyState.CONNECTING);

        VpnService.Builder builder = new VpnService.Builder();

        String vpnAddress = String.format(Locale.ENGLISH, tunAddressFormat, "1");
        builder.setSession(config.sessionName)
                .setMtu(mtu)
                .addAddress(vpnAddress, 24)
                .addDnsServer("8.8.8.8");
        if (config.isIpv6()) {
            // A /126 prefix holds four addresses, enough for ::1 on the interface and ::2 for
            // tun2socks. The :: /0 route sends all IPv6 traffic into the tunnel.
            String vpnAddress6 = String.format(Locale.ENGLISH, tunAddressV6Format, "1");
            builder
                    .addAddress(vpnAddress6, 126)
                    .addRoute("::", 0);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }

        // ALL and BYPASS_CHN route all IPv4 traffic into the tunnel, so BYPASS_CHN's list appears
        // only in acl.list. Other modes route only the ranges in bypass_private_route. Each entry
        // must have the form address/prefix; for example, a.b.c.d/8 becomes addRoute("a.b.c.d",
        // 8).
        if (config.route == ProxyConstants.RouteMode.ALL || config.route == ProxyConstants.RouteMode.BYPASS_CHN) {
            builder.addRoute("0.0.0.0", 0);
        } else {
            String[] bypassRoutes = getResources().getStringArray(R.array.bypass_private_route);
            for (int i = 0; i < bypassRoutes.length; i++) {
                String[] parts = bypassRoutes[i].split("/");
                builder.addRoute(parts[0], Integer.parseInt(parts[1]));
            }
        }
        // The /16 that contains the DNS server set above is routed into the tunnel in every mode.
        builder.addRoute("8.8.0.0", 16);
        // create a descriptor for the file
        try {
            // The interface of an earlier connect is closed before the new one is established.
            if (tunInterface != null) {
                tunInterface.close();
            }
            tunInterface = builder.establish();
        } catch (IllegalStateException | IOException e) {
            // A failed establish reports DISCONNECTED with the exception's message and leaves
            // tunInterface null, so the branch below disconnects.
            setStateWithMessage(ProxyState.DISCONNECTED, e.getMessage());
            tunInterface = null;
        }
        // establish can also return null by itself, for example when the app is not prepared for
        // VPN use. Both cases end in disconnect.
        if (tunInterface == null) {
            disconnect();
        } else {
            tunFd = tunInterface.getFd();

            // tun2socks reaches ss-local's SOCKS port on localhost, reads packets from the given
            // fd and is given sock_path. That path must match the one sendTunFd sends the fd to.
            String cmd = String.format(Locale.ENGLISH, ProxyController.getInstance().getWorkDir() + "/tun2socks --netif-ipaddr %s --netif-netmask 255.255.255.0 --socks-server-addr 127.0.0.1:%d --tunfd %d --tunmtu %d --loglevel 5 --sock-path %s --logger stdout",
                    String.format(Locale.ENGLISH, tunAddressFormat, "2"),
                    config.localPort, tunFd, mtu, ProxyController.getInstance().getWorkDir() + "/sock_path");
            if (config.isIpv6()) {
                cmd += " --netif-ip6addr " + String.format(Locale.ENGLISH, tunAddressV6Format, "2");
            }
            // With UDP relay on, tun2socks gets --enable-udprelay. Otherwise it instead gets a DNS
            // gateway on the interface's host-1 address.
            if (config.isUdpRelay()) {
                cmd += " --enable-udprelay";
            } else {
                cmd += String.format(Locale.ENGLISH, " --dnsgw %s:8153", String.format(Locale.ENGLISH, tunAddressFormat, "1"));
            }
            tun2socks = Tun2SocksRunner.create(getAppContext());
            if (tun2socks != null) {
                tun2socks.launch(cmd);
            }
        }
        return tunFd;
    }

    /**
     * Sends the tun fd to tun2socks over sock_path and waits before each attempt. Attempt i waits
     * i seconds, so the four tries wait 1, 2, 3 and 4 seconds, about 10 seconds in all, before it
     * gives up. An interrupted sleep is printed and the attempt is still made.
     */
    boolean sendTunFd(int fd) {
        if (fd == -1) {
            return false;
        }
        for (int i = 1; i < 5; i++) {
            try {
                Thread.sleep(i * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // sendfd returns -1 on failure, and any other value counts as delivered.
            if (JniHelper.sendfd(fd, ProxyController.getInstance().getWorkDir() + "/sock_path") != -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * When the system revokes the VPN, for example because another VPN app takes over, the whole
     * connection is torn down.
     */
    @Override
    public void onRevoke() {
        disconnect();
    }

    /**
     * Destroys each helper runner that exists and nulls its field, so repeated calls from connect
     * and disconnect are harmless.
     */
    public void stopServices() {
        // stop the ss-local vpn service
        if (ssLocal != null) {
            ssLocal.destroy();
            ssLocal = null;
        }

        // stop the ss-tunnel vpn service
        if (dnsTunnel != null) {
            dnsTunnel.destroy();
            dnsTunnel = null;
        }

        // stop the tun2socks vpn service
        if (tun2socks != null) {
            tun2socks.destroy();
            tun2socks = null;
        }

        if (dnsDaemon != null) {
            dnsDaemon.destroy();
            dnsDaemon = null;
        }

        if (dnsServer != null) {
            dnsServer.destroy();
            dnsServer = null;
        }
    }

    /**
     * Starts the SS processes and TUN2SOCKS.
     */
    public boolean startAll() {
        Logger.log("handleConnection");
        // Helpers start in a fixed order: first ss-local, whose SOCKS port tun2socks later
        // connects to, then the DNS daemon, the DNS tunnel and the DNS server. The VPN interface
        // comes last. Helper launches are not checked; only the fd handover decides the result.
        startSsLocal();

        startDnsDaemon();

        startDnsTunnel();
        startDnsServer();

        try {
            // buildTunnel returns -1 on failure, and sendTunFd turns that into false without
            // waiting.
            if (sendTunFd(buildTunnel())) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.getStackTrace();
        }
        return false;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////
    /// Disconnect
    //////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized void disconnect() {
        // Stops the tunnel thread, then the helpers, then the interface, and finally unregisters
        // any receiver, moving the state through DISCONNECTING to DISCONNECTED. Java monitors are
        // reentrant, so buildTunnel can call this from inside the synchronized connect.
        if (tunnelThread != null) {
            tunnelThread.shutdown();
            tunnelThread = null;
        }
        setState(ProxyState.DISCONNECTING);
        stopServices();
        // If close throws, tunInterface keeps its old value, and the next buildTunnel tries to
        // close it again.
        if (tunInterface != null) {
            try {
                tunInterface.close();
                tunInterface = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        setState(ProxyState.DISCONNECTED);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /// Utils
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public Context getAppContext() {
        // The context handed to every runner's create method.
        return getBaseContext();
    }

    /**
     * Queries the given record type from a fixed public resolver with a five-second timeout and
     * returns the first record's address as text. It returns null when there is no answer, on a
     * bad name or an unknown resolver host, or when recordType is neither A nor AAAA.
     */
    String resolveDns(String host, int recordType) {
        Record[] records = null;
        try {
            Lookup lookup = new Lookup(host, recordType);
            SimpleResolver resolver = new SimpleResolver("8.8.8.8");
            resolver.setTimeout(5);
            lookup.setResolver(resolver);
            records = lookup.run();
            if (records == null) {
                return null;
            }
            for (Record record : records) {
                switch (recordType) {
                    // A record
                    case Type.A:
                        return ((ARecord) record).getAddress().getHostAddress();
                    // AAAA record
                    case Type.AAAA:
                        return ((AAAARecord) record).getAddress().getHostAddress();
                }
            }
        } catch (UnknownHostException | TextParseException e) {
            e.getStackTrace();
        }
        return null;
    }

    /**
     * Fallback through the system resolver. Returns null if the name cannot be resolved.
     */
    String resolveHost(String host) {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        return null;
    }
}
