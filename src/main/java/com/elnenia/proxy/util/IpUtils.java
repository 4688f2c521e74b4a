/*
 * Tells IP literals from host names with two patterns.
 */
package com.elnenia.proxy.util;

import java.util.regex.Pattern;

public class IpUtils {
    private static final Pattern IPV4 = Pattern.compile("((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)");
    /**
     * Loose: any text with a colon that is made only of hex digits, colons and dots matches, such
     * as "::1"; it checks the characters, not the group structure.
     */
    private static final Pattern IPV6 = Pattern.compile("[0-9a-fA-F]*:[0-9a-fA-F:.]*");

    /** True for an IPv4 or IPv6 literal, which needs no DNS lookup. */
    public static boolean isIpAddress(String host) {
        return host != null && (IPV4.matcher(host).matches() || IPV6.matcher(host).matches());
    }
}
