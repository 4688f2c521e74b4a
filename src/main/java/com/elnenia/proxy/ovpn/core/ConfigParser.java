/*
 * Scans an OpenVPN config line by line and collects one Connection for each remote directive.
 * getProfile then wraps all collected remotes in a new VpnProfile. Repeated parse calls on one
 * parser add to the same list.
 */
package com.elnenia.proxy.ovpn.core;

import com.elnenia.proxy.ovpn.VpnProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/** Reads an OpenVPN config: its "remote host [port]" lines; inline &lt;blocks&gt; are skipped. */
public class ConfigParser {
    private final List<VpnProfile.Connection> connections = new ArrayList<>();

    public void parse(Reader reader) throws IOException, ConfigParseException {
        BufferedReader in = new BufferedReader(reader);
        // Name of the inline block being skipped; null outside any block.
        String block = null;
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (block != null) {
                if (line.equals("</" + block + ">")) {
                    block = null;
                }
            } else if (line.startsWith("<") && line.endsWith(">")) {
                block = line.substring(1, line.length() - 1);
            } else if (!line.isEmpty() && !line.startsWith("#") && !line.startsWith(";")) {
                // Example: "remote h 443 udp" gives serverName h and serverPort "443", and tokens
                // after the port are ignored; a bare "remote h" keeps port 1194.
                String[] args = line.split("\\s+");
                if (args[0].equals("remote")) {
                    if (args.length < 2) {
                        throw new ConfigParseException("remote without a host");
                    }
                    VpnProfile.Connection connection = new VpnProfile.Connection();
                    connection.serverName = args[1];
                    if (args.length > 2) {
                        connection.serverPort = args[2];
                    }
                    connections.add(connection);
                }
            }
        }
        // A block still open at the end of input fails the whole parse, though remotes read before
        // it stay in the list.
        if (block != null) {
            throw new ConfigParseException("unterminated <" + block + ">");
        }
    }

    public VpnProfile getProfile() {
        VpnProfile profile = new VpnProfile();
        profile.connections = connections.toArray(new VpnProfile.Connection[0]);
        return profile;
    }

    public static class ConfigParseException extends Exception {
        public ConfigParseException(String message) {
            super(message);
        }
    }
}
