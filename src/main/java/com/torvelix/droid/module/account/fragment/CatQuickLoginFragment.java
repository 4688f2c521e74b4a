/*
 * Logs in without a password through LoginApi.clientLogin, with this fragment as the
 * SessionListener that gets the result. A session id opens the main screen. A terminal-list reply
 * only shows its message; unlike the password login, no terminal dialog opens. The account control
 * finishes the hosting activity and returns to the screen below it.
 */
package com.torvelix.droid.module.account.fragment;

import android.os.Bundle;
import android.view.View;

import com.torvelix.droid.api.LoginApi;
import com.torvelix.droid.base.BaseAppFragment;
import com.torvelix.droid.listener.SessionListener;
import com.torvelix.droid.model.entity.SessionIdEntity;
import com.torvelix.droid.model.entity.TermainalEntity;
import com.torvelix.droid.module.ModuleNavigator;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.mengdie.catter.R;

import java.util.List;

/**
 * 无密码登录：用本机设备号登录（account/client_login）
 */
public class CatQuickLoginFragment extends BaseAppFragment implements SessionListener, View.OnClickListener {
    private LoginApi presenter;

    public static CatQuickLoginFragment newInstance() {
        Bundle args = new Bundle();
        CatQuickLoginFragment fragment = new CatQuickLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cat_quick_login;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // The presenter reports back to this fragment through onSessionId and
        // onTerminalListLoaded.
        presenter = new LoginApi(this);
        view.findViewById(R.id.cat_tv_quick_login).setOnClickListener(this);
        view.findViewById(R.id.cat_tv_quick_account).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cat_tv_quick_login:
                presenter.clientLogin();
                break;
            case R.id.cat_tv_quick_account:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onSessionId(SessionIdEntity entity) {
        ModuleNavigator.openMain(getActivity());
    }

    @Override
    public void onTerminalListLoaded(String msg, String code, List<TermainalEntity> list) {
        // The code and list are ignored here, so the user can only read the message and try again.
        ToastUtils.show(msg);
    }
}
