/*
 * Logs in with a typed name and password through LoginApi, which reports back through the
 * SessionListener methods of this fragment. A session id opens the main screen. A terminal list
 * instead shows the terminal dialog and hands it the same name and password as an AccountEntity.
 * An AccountHolder posted on EventBus makes onMessageEvent repeat the login with the account it
 * carries. The bus subscription runs from onCreate to onDestroy, so only a live fragment retries.
 */
package com.torvelix.droid.module.account.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.EmptyUtils;
import com.torvelix.droid.api.LoginApi;
import com.torvelix.droid.base.BaseAppFragment;
import com.torvelix.droid.event.AccountHolder;
import com.torvelix.droid.listener.SessionListener;
import com.torvelix.droid.model.AccountModel;
import com.torvelix.droid.model.entity.AccountEntity;
import com.torvelix.droid.model.entity.SessionIdEntity;
import com.torvelix.droid.model.entity.TermainalEntity;
import com.torvelix.droid.module.ModuleNavigator;
import com.torvelix.droid.module.account.activity.QuickLoginActivity;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.mengdie.catter.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账号密码登录；终端数超限时弹出终端列表，下线一台后（AccountHolder）重新登录
 */
public class CatLoginFragment extends BaseAppFragment implements SessionListener, View.OnClickListener {
    private EditText mEtName;
    private EditText mEtPassword;
    private LoginApi presenter;
    /**
     * name and password keep the values read on the last login tap, so onTerminalListLoaded can
     * pass them on. They are assigned before the empty checks and stay null until the first tap.
     */
    private String name;
    private String password;

    public static CatLoginFragment newInstance() {
        Bundle args = new Bundle();
        CatLoginFragment fragment = new CatLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate, not in view setup, matches the unregister in onDestroy and
        // keeps the subscription for the fragment's whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cat_login;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // The presenter gets this fragment as its listener, so its results arrive in onSessionId
        // and onTerminalListLoaded.
        presenter = new LoginApi(this);
        mEtName = view.findViewById(R.id.cat_et_login_name);
        mEtPassword = view.findViewById(R.id.cat_et_login_password);
        // Prefills the name field with the login name stored in AccountModel.
        mEtName.setText(AccountModel.getInstance().getLoginName());
        for (int id : new int[]{R.id.cat_tv_login, R.id.cat_tv_login_register, R.id.cat_tv_login_quick, R.id.cat_tv_login_forget}) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cat_tv_login:
                // Both values are trimmed, so input made only of spaces counts as empty and shows
                // a toast instead of calling the API. The name is checked first: with both empty,
                // only the name toast shows.
                name = mEtName.getText().toString().trim();
                password = mEtPassword.getText().toString().trim();
                if (EmptyUtils.isEmpty(name)) {
                    ToastUtils.show("用户名不能为空");
                } else if (EmptyUtils.isEmpty(password)) {
                    ToastUtils.show("密码不能为空");
                } else {
                    // The password is the first argument and the name the second. The last two
                    // arguments stay empty for this account login.
                    presenter.login(password, name, "account_login", "", "");
                }
                break;
            case R.id.cat_tv_login_register:
                ModuleNavigator.openBindPhone(getActivity());
                break;
            case R.id.cat_tv_login_quick:
                startActivity(new Intent(getActivity(), QuickLoginActivity.class));
                break;
            case R.id.cat_tv_login_forget:
                ModuleNavigator.openPasswordBack(getActivity());
                break;
        }
    }

    @Override
    public void onSessionId(SessionIdEntity entity) {
        ModuleNavigator.openMain(getActivity());
    }

    @Override
    public void onTerminalListLoaded(String msg, String code, List<TermainalEntity> list) {
        ToastUtils.show(msg);
        // Passes the credentials captured on the last login tap, so a later retry does not need to
        // read the fields again.
        ModuleNavigator.showTermainalDialog(getActivity(), list, "login", new AccountEntity(name, password));
    }

    /**
     * 已下线一台终端，用同一账号重新登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AccountHolder holder) {
        AccountEntity account = holder.getAccount();
        // Uses the holder's account rather than the current text fields. The argument order is the
        // same as in the tap handler.
        presenter.login(account.getPassword(), account.getUsername(), "account_login", "", "");
    }
}
