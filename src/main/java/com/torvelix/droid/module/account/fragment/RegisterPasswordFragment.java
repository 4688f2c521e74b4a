/*
 * Final step of phone registration: the fragment receives a phone number, the user enters a
 * password twice, and both are posted to the server's set_password endpoint. When the reply
 * carries registration data, it is saved in AccountModel and a login starts with the same phone
 * and password. LoginApi is built with this fragment as its listener, so its results come back
 * through the MessageListener and SessionListener methods, where a session id opens the main
 * screen. EventBus registration in onCreate is paired with unregistration in onDestroy, which also
 * cancels the pending request.
 */
package com.torvelix.droid.module.account.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.ljlib.core.log.Logger;
import com.torvelix.droid.AppContext;
import com.torvelix.droid.api.LoginApi;
import com.torvelix.droid.listener.MessageListener;
import com.torvelix.droid.listener.SessionListener;
import com.torvelix.droid.base.BaseAppFragment;
import com.torvelix.droid.config.RequestHeaders;
import com.torvelix.droid.event.FlagHolder;
import com.torvelix.droid.model.AccountModel;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.model.entity.RegistEntity;
import com.torvelix.droid.model.entity.SessionIdEntity;
import com.torvelix.droid.model.entity.TermainalEntity;
import com.torvelix.droid.module.ModuleNavigator;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.torvelix.droid.watcher.SimpleTextWatcher;
import com.mengdie.catter.R;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterPasswordFragment extends BaseAppFragment implements
        MessageListener, SessionListener {

    @Bind(R.id.cat_et_pass)
    EditText catEtPass;
    @Bind(R.id.cat_et_password_next)
    EditText catEtPasswordNext;
    @Bind(R.id.cat_tv_register_go)
    TextView catTvRegisterGo;
    /**
     * Created in initView with this fragment as listener. registerAccount uses it to log in after
     * a successful registration.
     */
    private LoginApi presenter;

    /**
     * Phone number from the "bind_phone" argument, sent as the username and stored as the
     * registered name. It stays null if the fragment has no arguments.
     */
    private String phone;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cat_password;
    }

    public static RegisterPasswordFragment newInstance(String phone) {
        Bundle args = new Bundle();
        args.putString("bind_phone", phone);
        RegisterPasswordFragment fragment = new RegisterPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so FlagHolder events posted while the
        // fragment exists reach onMessageEvent on the main thread.
        EventBus.getDefault().register(this);
        if (EmptyUtils.isNotEmpty(getArguments())) {
            phone = getArguments().getString("bind_phone");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels the set_password request tagged "code", so its callback does not run on a
        // destroyed fragment.
        OkGo.getInstance().cancelTag("code");
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        presenter = new LoginApi(this);

        // The button starts disabled, and the two watchers below enable it only while both inputs
        // are non-empty. Each watcher checks its own edited text plus the other field, so typing
        // in either one updates the button.
        catTvRegisterGo.setEnabled(false);
        catEtPasswordNext.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0 && catEtPass.getText().length() > 0) {
                    catTvRegisterGo.setEnabled(true);
                } else {
                    catTvRegisterGo.setEnabled(false);

                }
            }
        });
        catEtPass.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0 && catEtPasswordNext.getText().length() > 0) {
                    catTvRegisterGo.setEnabled(true);
                } else {
                    catTvRegisterGo.setEnabled(false);

                }
            }
        });

    }

    @OnClick(R.id.cat_tv_register_go)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cat_tv_register_go:
                // Values are trimmed here, but the watchers count raw length. Two inputs holding
                // only spaces therefore enable the button yet fail the emptiness check below.
                String password = catEtPass.getText().toString().trim();
                String passwordAgain = catEtPasswordNext.getText().toString().trim();
                if (EmptyUtils.isNotEmpty(password) && EmptyUtils.isNotEmpty(passwordAgain)) {
                    if (password.equals(passwordAgain)) {
                        registerAccount(passwordAgain, phone);
                    } else {
                        ToastUtils.show("\u4e24\u6b21\u8f93\u5165\u7684\u4e0d\u4e00\u6837");
                    }
                } else {
                    ToastUtils.show("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
                }
                break;
        }
    }


    @Override
    public void onShow() {
        hideLoading();
        Logger.log("");
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        hideLoading();
        ModuleNavigator.showVerifyDialog(getActivity());
        ToastUtils.show(errorMsg);
    }

    @Override
    public void onHide() {
        ModuleNavigator.showPhoneSuccessDialog(getActivity());
    }

    @Override
    public void onMessage(int errorCode, String errorMsg) {
        ToastUtils.show(errorMsg);
    }

    @Override
    public void onSessionId(SessionIdEntity entity) {
        hideLoading();

        ModuleNavigator.openMain(getActivity());
    }

    @Override
    public void onTerminalListLoaded(String msg, String code, List<TermainalEntity> list) {
        hideLoading();
        ToastUtils.show(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagHolder flagHolder) {
        if (flagHolder.getFlag()) {
        }
    }

    /**
     * 注册
     */
    private void registerAccount(String password, String phone) {
        // The loading indicator stays up until the reply is handled. hideLoading runs before ret
        // is checked, so it is cleared for both success and error replies.
        showLoading(false);
        Map<String, String> params = new HashMap<>();
        params.put("password", password);
        params.put("username", phone);
        // Guest headers built from the application context are added to the shared OkGo instance's
        // common headers, so they also go with later requests from it.
        OkGo.getInstance()
                .addCommonHeaders(RequestHeaders.createGuestHeaders(AppContext.getInstance()));
        OkGo.post(AppContext.getApiBaseUrl() + "account/set_password")
                .tag("code")
                .params(params)
                .execute(new LoadingCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        handleResponse(body, call, response);
                    }

                    public void handleResponse(String body, Call call, Response response) {
                        BaseEntity baseEntity = AppContext.parseBaseEntity(body);
                        hideLoading();
                        if (baseEntity.getRet() == 0) {
                            BaseEntity<RegistEntity> data;
                            // On success the body is parsed again with Gson against
                            // BaseEntity<RegistEntity>, so the registration data can be read as a
                            // typed RegistEntity, which the raw BaseEntity above does not give.
                            Gson gson = new Gson();
                            Type type = new TypeToken<BaseEntity<RegistEntity>>() {
                            }.getType();
                            try {
                                data = gson.fromJson(body, type);
                            } catch (JsonSyntaxException e) {
                                // If data does not fit that shape, it is taken as no data.
                                data = new BaseEntity<>();
                            }
                            RegistEntity regist = data.getData();
                            // With no registration data nothing further happens. No account is
                            // saved, no login starts and no message is shown, though loading is
                            // already hidden.
                            if (EmptyUtils.isNotEmpty(regist)) {
                                Logger.log("");
                                // All registration fields are set before writeToCache runs, so the
                                // cache is written with time and name together before the login
                                // begins.
                                AccountModel.getInstance().setIsRegist(110);
                                AccountModel.getInstance().setRegistTime(regist.getValue());
                                AccountModel.getInstance().setRegistName(phone);
                                AccountModel.getInstance().writeToCache();
                                // Logs in with the phone and password just registered; the outcome
                                // returns through this fragment's listener methods.
                                presenter.login(password, phone, "account_login", "", "");
                            }
                        } else {
                            ToastUtils.show(baseEntity.getMsg());
                        }

                    }
                });
    }

}
