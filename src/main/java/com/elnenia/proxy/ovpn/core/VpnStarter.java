/*
 * Starts MOProxyService with a plain explicit intent; the profile argument is not read or put into
 * the intent.
 */
package com.elnenia.proxy.ovpn.core;

import android.content.Context;
import android.content.Intent;

import com.elnenia.proxy.core.MOProxyService;
import com.elnenia.proxy.ovpn.VpnProfile;

public class VpnStarter {
    /** Starts the OpenVPN service on the profile VpnProfileManager holds. */
    public static void startVpn(VpnProfile profile, Context context) {
        context.startService(new Intent(context, MOProxyService.class));
    }
}
