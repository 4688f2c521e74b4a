/*
 * The ProxyController that starts and stops one proxy at a time, either OpenVPN or shadowsocks.
 * init stores the app credentials and binds both VPN services, hooking into each a shared state
 * callback that forwards every state change to registered listeners on the main thread. The mode
 * field records which kind was started last, and both start methods first call stopActive so the
 * previous kind is stopped. init must run before listeners are added or a proxy starts, because it
 * creates the listener list and sets the context.
 */
package com.elnenia.proxy.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.elnenia.proxy.ProxyController;
import com.elnenia.proxy.constant.ProxyConstants;
import com.elnenia.proxy.ovpn.core.VpnProfileManager;
import com.elnenia.proxy.state.ProxyListener;
import com.elnenia.proxy.state.ProxyState;
import com.elnenia.proxy.util.AppUtils2;
import com.elnenia.proxy.util.Logger;
import com.elnenia.proxy.util.PrefsStore;
import com.elnenia.proxy.util.StreamUtils;
import com.elnenia.proxy.util.VersionUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class ProxyControllerImpl extends ProxyController {
    private final static String LOG_TAG = ProxyControllerImpl.class.getSimpleName();
    private static String clientType = "android";
    private static String apiBaseUrl = "http://api.proxy-vendor.example/openapi/";
    private static String statusPath = "account/get_status";
    private static String serverListPath = "server/get_list";

    /**
     * Created in init. Vector's own locking plus the synchronized add and remove methods guard it.
     */
    private Vector<ProxyListener> listeners;

    /**
     * Decides which stop path stopActive takes. A failed OpenVPN start resets it to 0.
     */
    private int mode = 0; // 0 - idle, 1- openvpn, 2 - shadowsocks

    /**
     * Set when each binding completes and cleared if the service goes away. While null, the stop
     * methods skip that service.
     */
    private MOProxyService openVpnService;
    private MSProxyService shadowsocksService;

    @Override
    public void init(Context context, String key, String secret) {
        appContext = context;
        AppPrefs.setKey(appContext, key);
        AppPrefs.setSecret(appContext, secret);
        AppPrefs.setPackageName(appContext, context.getPackageName());
        versionCode = VersionUtils.getVersionCode(appContext);
        // Logging is switched off on every init.
        new Logger.LoggerConfig(appContext).setEnabled(false);
        AppUtils2.init(context);
        listeners = new Vector<>();
        onInit();

        // Bind to both vpn services
        bindOpenVpnService();
        // Both bindings use BIND_AUTO_CREATE, so each service is created if needed. Its state
        // callback is wired only when onServiceConnected runs, which happens asynchronously after
        // init returns.
        bindShadowsocksService();
    }

    @Override
    public void stop() {
        stopActive();
    }

    private void onInit() {
    }

    private ServiceConnection openVpnConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            openVpnService = ((MOProxyService.LocalBinder) service).getService();
            openVpnService.setStateCallback(stateCallback);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            openVpnService = null;
        }
    };

    private ServiceConnection shadowsocksConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds because bindShadowsocksService sends BIND_SERVICE, the one action for
            // which MSProxyService's onBind returns its LocalBinder.
            shadowsocksService = ((MSProxyService.LocalBinder) service).getService();
            shadowsocksService.setStateCallback(stateCallback);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            shadowsocksService = null;
        }
    };

    private void bindOpenVpnService() {
        Intent intent = new Intent(appContext, MOProxyService.class);
        intent.setAction(MOProxyService.START_SERVICE);
        appContext.bindService(intent, openVpnConnection, Context.BIND_AUTO_CREATE);
    }

    private void bindShadowsocksService() {
        Intent intent = new Intent(appContext, MSProxyService.class);
        intent.setAction(ProxyConstants.ServiceActions.BIND_SERVICE);
        appContext.bindService(intent, shadowsocksConnection, Context.BIND_AUTO_CREATE);
    }

    private BaseService.StateCallback stateCallback = new BaseService.StateCallback() {
        @Override
        public void onStateChanged(final ProxyState state) {
            // A connect reports from its worker thread. Listeners update views, so such a change
            // is passed on from the main thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Re-enters onStateChanged on the main thread, where the looper check
                        // passes and the listeners are called.
                        onStateChanged(state);
                    }
                });
                return;
            }
            // Every listener receives the state with an empty message.
            for (ProxyListener listener : listeners) {
                listener.onStateChanged(state, "");
            }
        }
    };

    @Override
    public synchronized void addListener(ProxyListener listener) {
        // Duplicates are ignored, so a listener added twice is notified once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public synchronized void removeListener(ProxyListener listener) {
        if (listeners != null && listeners.size() > 0) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * start proxy
     *
     * @param mode     - proxy type, 0 - other, 1- openvpn, 2 - shadowsocks
     * @param userName
     * @param userPwd
     */
    @Override
    public void startProxyWithPort(int mode, String remoteIp, int remotePort, String userName, String userPwd) {
        // Stops whatever the previous mode started before switching. The port is stored as decimal
        // text, for example 443 as "443", for startSsService to read back.
        stopActive();
        // Save port for ss launching
        PrefsStore.getInstance(appContext).put("k_remote_port", "" + remotePort);

        this.mode = mode;
        // Modes other than 1 and 2 only record the mode and start nothing.
        if (this.mode == 1) {
            startFromAssetConfig(remoteIp, userName, userPwd);
        } else if (this.mode == 2) {
            ProxyLauncher.launchSsProxy(appContext, remoteIp, userName, userPwd);
        }
    }

    @Override
    public void startProxy(int mode, String remoteIp, String userName, String userPwd) {
        // Unlike startProxyWithPort, no port is saved here, so startSsService uses a port stored
        // by an earlier call or else its default.
        stopActive();
        this.mode = mode;
        if (this.mode == 1) {
            startFromAssetConfig(remoteIp, userName, userPwd);
        } else if (this.mode == 2) {
            ProxyLauncher.launchSsProxy(appContext, remoteIp, userName, userPwd);
        }
    }

    @Override
    public void stopActive() {
        if (mode == 1) {
            stopOpenVpn();
        } else if (mode == 2) {
            stopShadowsocks();
        }
    }

    private void startFromAssetConfig(String remoteIp, String userName, String userPwd) {
        try {
            // The asset passes through StreamUtils.decode before it is read. A null stream
            // launches nothing and leaves mode as the caller set it.
            InputStream ins = StreamUtils.decode(appContext.getResources().getAssets().open("cfg.data"));
            if (ins != null) {
                BufferedReader buffreader = new BufferedReader(new InputStreamReader(ins));

                String config = "";
                String line = null;
                // Lines are joined with "\n", so every line, including the last, ends with a
                // newline.
                while (true) {
                    line = buffreader.readLine();
                    if (line == null) {
                        break;
                    }
                    config += line + "\n";
                }
                buffreader.readLine();
                buffreader.close();
                ProxyLauncher.launchConfigProfile(appContext, config, remoteIp, userName, userPwd);
                mode = 1;
            }
        } catch (IOException | RemoteException e) {
            // On a read or launch failure, mode drops to 0, so a later stopActive does nothing.
            e.printStackTrace();
            mode = 0;
        }
    }

    private void stopOpenVpn() {
        // The stored profile is cleared first. The running OpenVPN connection is then told to
        // stop, but only if the service is bound and has a management link.
        VpnProfileManager.stopProfile(appContext);
        if (openVpnService != null && openVpnService.getManagement() != null) {
            openVpnService.getManagement().stopVpn(true);
        }
    }

    private void stopShadowsocks() {
        // Only a connected or connecting service is asked to stop, and stopIfIdle then applies its
        // own state check.
        if (shadowsocksService != null && (shadowsocksService.getState() == ProxyState.CONNECTED
                || shadowsocksService.getState() == ProxyState.CONNECTING)) {
            shadowsocksService.stopIfIdle();
        }
    }
}
