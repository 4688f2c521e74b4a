/*
 * Keeps one process-wide current profile behind a class lock; stopProfile clears it and does not
 * use its context.
 */
package com.elnenia.proxy.ovpn.core;

import android.content.Context;

import com.elnenia.proxy.ovpn.VpnProfile;

/** Holds the OpenVPN profile that runs. */
public class VpnProfileManager {
    private static VpnProfile current;

    public static synchronized void setProfile(VpnProfile profile) {
        current = profile;
    }

    public static synchronized void stopProfile(Context context) {
        current = null;
    }
}
