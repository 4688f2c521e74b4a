/*
 * Starts a server check through CheckApi, with this activity as the LoadListener. The next screen
 * is chosen in the callback, not in onCreate, so nothing opens until CheckApi responds.
 */
package com.torvelix.droid.module.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.torvelix.droid.api.CheckApi;
import com.torvelix.droid.listener.LoadListener;
import com.torvelix.droid.model.AccountModel;
import com.torvelix.droid.module.ModuleNavigator;
import com.torvelix.droid.ui.toast.ToastUtils;

/**
 * Start screen: checks the server, then opens the main screen when a login is stored, else the
 * login screen.
 */
public class LauncherActivity extends Activity implements LoadListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new CheckApi(this).checkStatus();
    }

    @Override
    public void onLoadStart() {
        // TextUtils.isEmpty treats both a null and an empty session id as logged out.
        if (TextUtils.isEmpty(AccountModel.getInstance().getSessionId())) {
            ModuleNavigator.openAccountSelect(this);
            finish();
        } else {
            // Only the logged-out branch above finishes the launcher; this branch leaves it open.
            ModuleNavigator.openMain(this);
        }
    }

    @Override
    public void onLoadEnd() {
        ToastUtils.show("无法连接服务器");
        finish();
    }
}
