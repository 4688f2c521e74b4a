/*
 * An activity that obtains the user's VPN permission before starting a proxy. It reads the proxy
 * type and connection details from its intent and asks for permission only when the system
 * requires it. Once permission is in place it starts either an OpenVPN profile or the shadowsocks
 * service through ProxyLauncher, and it closes itself in every case.
 */
package com.elnenia.proxy.core;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.Toast;

/**
 * Activity to request VPN Permission if needed and launch the proxy
 */
public class ProxyAuthActivity extends Activity {
    private int proxyType; // 0 - other, 1- openvpn, 2 - shadowsocks
    /**
     * Filled only for proxy type 1; the shadowsocks path needs no config.
     */
    private String config;
    private String remoteIp;
    private String userName;
    private String userPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Absent string extras stay null, since ProxyLauncher adds them only when they are
        // non-empty.
        proxyType = getIntent().getIntExtra("proxy_type", 0);
        remoteIp = getIntent().getStringExtra("remote_ip");
        userName = getIntent().getStringExtra("user_name");
        userPwd = getIntent().getStringExtra("user_pwd");
        if (proxyType == 1) {
            config = getIntent().getStringExtra("config");
        }

        startAuthFlow();
    }

    private void startAuthFlow() {
        Intent intent = VpnService.prepare(this);

        if (intent != null) {
            // The answer comes back to onActivityResult, which does not check the request code.
            startActivityForResult(intent, 0);
        } else {
            // Already has permission
            launchProxy();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);

        // A denied or cancelled request closes the activity without starting anything.
        if (result == Activity.RESULT_OK) {
            launchProxy();
        }
        finish();
    }

    private void launchProxy() {
        // Type 0 or an unknown type launches nothing. Profile errors from the OpenVPN path are
        // shown in a toast.
        if (proxyType == 1) {
            try {
                ProxyLauncher.startOpenVpnProfile(this, config, remoteIp, userName, userPwd);
            } catch (RemoteException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (proxyType == 2) {
            ProxyLauncher.launchSsProxy(this, remoteIp, userName, userPwd);
        }
    }
}
