/*
 * Carries one shadowsocks session's settings between components as a Parcelable. The constructor
 * takes the seven connection fields, and the local-side fields start at their defaults and are set
 * directly. writeToParcel and the Parcel constructor move all eleven fields in one fixed order.
 */
package com.elnenia.proxy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnenia.proxy.constant.ProxyConstants;

/**
 * One shadowsocks session: the remote line, the account on it, and the local side (SOCKS port,
 * route mode, IPv6, UDP relay), which keep their defaults unless set.
 */
public class SsConfig implements Parcelable {
    public String sessionName;
    public String host;
    public String password;
    public String method;
    public int remotePort;
    public String userName;
    public String userPassword;
    /**
     * The route default is BYPASS_PRIVATE, so ss-local gets an acl list unless route is set to
     * ALL.
     */
    public int localPort = 1080;
    public int route = ProxyConstants.RouteMode.BYPASS_PRIVATE;
    public boolean ipv6 = false;
    public boolean udpRelay = false;

    public SsConfig(String sessionName, String host, String password, String method, int remotePort,
                    String userName, String userPassword) {
        this.sessionName = sessionName;
        this.host = host;
        this.password = password;
        this.method = method;
        this.remotePort = remotePort;
        this.userName = userName;
        this.userPassword = userPassword;
    }

    /**
     * Reads in exactly the order writeToParcel writes: the seven constructor fields first, with
     * remotePort as the fifth item, then localPort, route, ipv6 and udpRelay. Adding a field means
     * adding it at the same place in both methods.
     */
    protected SsConfig(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readInt(),
                in.readString(), in.readString());
        localPort = in.readInt();
        route = in.readInt();
        // Booleans travel as ints, 1 for true and 0 for false; any nonzero value reads back as
        // true.
        ipv6 = in.readInt() != 0;
        udpRelay = in.readInt() != 0;
    }

    public int getRoute() {
        return route;
    }

    public boolean isIpv6() {
        return ipv6;
    }

    public boolean isUdpRelay() {
        return udpRelay;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sessionName);
        dest.writeString(host);
        dest.writeString(password);
        dest.writeString(method);
        dest.writeInt(remotePort);
        dest.writeString(userName);
        dest.writeString(userPassword);
        dest.writeInt(localPort);
        dest.writeInt(route);
        dest.writeInt(ipv6 ? 1 : 0);
        dest.writeInt(udpRelay ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SsConfig> CREATOR = new Creator<SsConfig>() {
        @Override
        public SsConfig createFromParcel(Parcel in) {
            return new SsConfig(in);
        }

        @Override
        public SsConfig[] newArray(int size) {
            return new SsConfig[size];
        }
    };
}
