/*
 * A VpnService for the OpenVPN mode. Clients bind it with the START_SERVICE action to get the
 * LocalBinder. Any start command sets the INVALID state, which the StateCallback sees, and then
 * stops that start id without a restart.
 */
package com.elnenia.proxy.core;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.elnenia.proxy.state.ProxyState;

/**
 * OpenVPN side of the VPN. Its profile comes from the hidden asset cfg.data, which is not
 * decoded, and the helper set has no OpenVPN engine: a start reports INVALID and stops.
 */
public class MOProxyService extends BaseService {
    public static final String START_SERVICE = "de.blinkt.openvpn.START_SERVICE";

    /** The running OpenVPN process's management interface. */
    public interface Management {
        boolean stopVpn(boolean replaceConnection);
    }

    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public MOProxyService getService() {
            return MOProxyService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Any other bind action falls through to VpnService's own binding, so only START_SERVICE
        // yields the LocalBinder.
        if (START_SERVICE.equals(intent.getAction())) {
            return binder;
        }
        return super.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        setStateWithMessage(ProxyState.INVALID, "no OpenVPN engine");
        stopSelf(startId);
        // START_NOT_STICKY: the system does not recreate the service after it is killed.
        return START_NOT_STICKY;
    }

    /** null: no OpenVPN process runs. */
    public Management getManagement() {
        return null;
    }
}
