/*
 * Holds the parts of an OpenVPN profile that the parser fills in: the account fields and the list
 * of remote servers, each with its own port text.
 */
package com.elnenia.proxy.ovpn;

import android.content.Context;

import com.elnenia.proxy.R;

/** An OpenVPN profile as ConfigParser reads it. */
public class VpnProfile {
    public int versionCode;
    public String packageName;
    public String userName;
    public String password;
    public Connection[] connections = new Connection[0];

    public static class Connection {
        public String serverName;
        /**
         * Kept as text; 1194 stays when a remote line names no port.
         */
        public String serverPort = "1194";
    }

    /** A string resource id: R.string.no_error_found when the profile can be started. */
    public int checkProfile(Context context) {
        return connections.length == 0 ? R.string.no_remote_defined : R.string.no_error_found;
    }
}
