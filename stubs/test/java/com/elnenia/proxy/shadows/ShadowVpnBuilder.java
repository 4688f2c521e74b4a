// Stand-in for the VPN device (the tun interface): the builder keeps the addresses, routes and DNS
// servers the service configures, and establish() hands out a real file descriptor (one end of a
// pipe) instead of asking the system for a tun device.
package com.elnenia.proxy.shadows;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import com.elnenia.proxy.util.IpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {
    /** The builder of the last established interface. */
    public static ShadowVpnBuilder established;

    @RealObject
    VpnService.Builder real;
    public final List<String> addresses = new ArrayList<>();
    public final List<String> routes = new ArrayList<>();
    public final List<String> dnsServers = new ArrayList<>();

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        addresses.add(check(address, prefixLength));
        return real;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        routes.add(check(address, prefixLength));
        return real;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        dnsServers.add(check(address, 0));
        return real;
    }

    /**
     * Unlike Android, where establish() returns a tun interface's descriptor or null when the app
     * is not prepared, this always returns the read end of a pipe whose write end is closed, so
     * reads reach end-of-stream at once.
     */
    @Implementation
    protected ParcelFileDescriptor establish() {
        try {
            ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
            pipe[1].close();
            established = this;
            return pipe[0];
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String check(String address, int prefixLength) {
        int max = address.contains(":") ? 128 : 32;
        if (!IpUtils.isIpAddress(address) || prefixLength < 0 || prefixLength > max) {
            throw new IllegalArgumentException("Bad address " + address + "/" + prefixLength);
        }
        return address + "/" + prefixLength;
    }

    @Resetter
    public static void reset() {
        established = null;
    }
}
