/*
 * Static entry points that start a proxy once VPN permission is in place. Each launch method calls
 * VpnService.prepare. If permission is still needed, it starts ProxyAuthActivity with the
 * connection details and a proxy type, and that activity calls back here after the user agrees;
 * otherwise the proxy starts at once. The OpenVPN path parses and checks a profile text, and the
 * shadowsocks path sends an SsConfig to MSProxyService.
 */
package com.elnenia.proxy.core;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.RemoteException;
import android.text.TextUtils;

import com.elnenia.proxy.R;
import com.elnenia.proxy.model.SsConfig;
import com.elnenia.proxy.ovpn.VpnProfile;
import com.elnenia.proxy.ovpn.core.ConfigParser;
import com.elnenia.proxy.ovpn.core.VpnProfileManager;
import com.elnenia.proxy.ovpn.core.VpnStarter;
import com.elnenia.proxy.util.PrefsStore;
import com.elnenia.proxy.util.VersionUtils;

import java.io.IOException;
import java.io.StringReader;

public class ProxyLauncher {
    /**
     * A fixed cipher, fallback port and shadowsocks password that startSsService puts into every
     * SsConfig.
     */
    private static String cipherMethod = "aes-128-cfb";
    private static int defaultPort = 1234;
    private static String password = "xxxxx";

    /**
     * start an open vpn instance
     *
     * @param context
     * @param config
     * @param remoteIp
     * @param userName
     * @param userPwd
     * @throws RemoteException
     */
    public static void launchConfigProfile(Context context, String config, String remoteIp, String userName, String userPwd) throws RemoteException {
        // An empty or null config fails early with a RemoteException, the same type used for the
        // parse and profile errors below.
        if (TextUtils.isEmpty(config)) {
            throw new RemoteException("config is empty");
        }
        // Check if we need to prompt user to grant vpn access
        Intent intent = VpnService.prepare(context);

        if (intent != null) {
            // The permission intent from prepare is replaced by one for ProxyAuthActivity, and
            // only non-empty details are added. NEW_TASK is needed because the context may be an
            // application context rather than an activity.
            intent = new Intent(context,
                    ProxyAuthActivity.class);
            intent.putExtra("config", config);
            if (!TextUtils.isEmpty(remoteIp)) {
                intent.putExtra("remote_ip", remoteIp);
            }
            if (!TextUtils.isEmpty(userName)) {
                intent.putExtra("user_name", userName);
            }
            if (!TextUtils.isEmpty(userPwd)) {
                intent.putExtra("user_pwd", userPwd);
            }

            intent.putExtra("proxy_type", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        } else {
            startOpenVpnProfile(context, config, remoteIp, userName, userPwd);
        }
    }

    public static void startOpenVpnProfile(Context context, String config, String remoteIp, String userName, String userPwd) throws RemoteException {
        ConfigParser cp = new ConfigParser();
        try {
            cp.parse(new StringReader(config));
            VpnProfile vp = cp.getProfile();

            vp.versionCode = VersionUtils.getVersionCode(context);
            // checkProfile returns a string resource id. Anything other than no_error_found
            // becomes the exception message.
            if (vp.checkProfile(context) != R.string.no_error_found) {
                throw new RemoteException(context.getString(vp.checkProfile(context)));
            }
            vp.packageName = context.getPackageName();
            vp.userName = userName;
            vp.password = userPwd;
            // Only the first connection entry gets the given server address, so the parsed profile
            // must have at least one entry.
            vp.connections[0].serverName = remoteIp;

            VpnProfileManager.setProfile(vp);
            VpnStarter.startVpn(vp, context);
        } catch (IOException | ConfigParser.ConfigParseException e) {
            throw new RemoteException(e.getMessage());
        }
    }

    /**
     * start an shadowsocks instance
     *
     * @param context
     * @param remoteIp
     * @param userName
     * @param userPwd
     */
    public static void launchSsProxy(Context context, String remoteIp, String userName, String userPwd) {
        Intent intent = VpnService.prepare(context);

        if (intent != null) {
            // Same permission hand-off as launchConfigProfile, but without a config and with type
            // 2.
            intent = new Intent(context,
                    ProxyAuthActivity.class);
            if (!TextUtils.isEmpty(remoteIp)) {
                intent.putExtra("remote_ip", remoteIp);
            }
            if (!TextUtils.isEmpty(userName)) {
                intent.putExtra("user_name", userName);
            }
            if (!TextUtils.isEmpty(userPwd)) {
                intent.putExtra("user_pwd", userPwd);
            }
            intent.putExtra("proxy_type", 2);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            startSsService(context, remoteIp, userName, userPwd);
        }
    }

    public static void startSsService(Context context, String remoteIp, String userName, String userPwd) {
        Intent intent = new Intent(context, MSProxyService.class);
        // Start Ss Service
        String portStr = PrefsStore.getInstance(context).get("k_remote_port");
        // The port saved by the controller is used when it is present and numeric. For example,
        // "8388" gives 8388, while a missing or unparsable value keeps defaultPort.
        int port = defaultPort;
        if (!TextUtils.isEmpty(portStr)) {
            try {
                port = Integer.parseInt(portStr);
            } catch (Exception e) {

            }
        }
        // The session name comes from the controller's singleton. The config reaches
        // MSProxyService's onStartCommand under "proxy_info".
        intent.putExtra("proxy_info", new SsConfig(ProxyControllerImpl.getInstance().getSessionName(),
                remoteIp, password, cipherMethod, port, userName, userPwd));
        context.startService(intent);
    }
}
