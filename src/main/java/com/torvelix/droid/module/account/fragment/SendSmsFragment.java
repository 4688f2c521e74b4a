/*
 * First step of registration: the fragment receives a phone value and an email flag, lets the user
 * request a verification code, and submits the code once the code input reports it complete.
 * AccountApi is built with this fragment as its listener. onShow starts the resend countdown,
 * onHide moves on to RegisterPasswordFragment with the same phone value, and a session id opens
 * the main screen. The token sent with each code request arrives as a KeyHolder event over
 * EventBus, which is registered in onCreate and unregistered in onDestroy.
 */
package com.torvelix.droid.module.account.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.ljlib.core.log.Logger;
import com.torvelix.droid.api.AccountApi;
import com.torvelix.droid.listener.MessageListener;
import com.torvelix.droid.listener.SessionListener;
import com.torvelix.droid.base.BaseAppFragment;
import com.torvelix.droid.event.FlagHolder;
import com.torvelix.droid.event.KeyHolder;
import com.torvelix.droid.model.entity.SessionIdEntity;
import com.torvelix.droid.model.entity.TermainalEntity;
import com.torvelix.droid.module.ModuleNavigator;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.torvelix.droid.widgets.ButtonTimer;
import com.torvelix.droid.widgets.VerificationCodeInput;
import com.mengdie.catter.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SendSmsFragment extends BaseAppFragment implements
        MessageListener, SessionListener {
    @Bind(R.id.cat_et_bind_back)
    ImageView mBindBack;
    @Bind(R.id.vci_et_bind_code)
    VerificationCodeInput mVciEtBindCode;
    @Bind(R.id.cdb_bind_code)
    ButtonTimer mCdbBindCode;
    private boolean waitingForCode = false;
    private AccountApi presenter;
    private String phone;
    /**
     * Set only by the KeyHolder event, so a code request made before that event arrives passes
     * null.
     */
    private String token;
    @Bind(R.id.tv_send_code_title)
    TextView tvSendCodeTitle;
    @Bind(R.id.tv_send_code_hint)
    TextView tvSendCodeHint;
    /**
     * False when the fragment has no arguments, which selects phone mode and the "sms" channel
     * value.
     */
    private boolean isEmail;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cat_bind_code;
    }

    public static SendSmsFragment newInstance(String phone, boolean isEmail) {
        Bundle args = new Bundle();
        args.putString("bind_phone", phone);
        args.putBoolean("email", isEmail);
        SendSmsFragment fragment = new SendSmsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (EmptyUtils.isNotEmpty(getArguments())) {
            phone = getArguments().getString("bind_phone");
            isEmail = getArguments().getBoolean("email");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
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
        // Hides any loading indicator still showing, such as the one initView turns on.
        hideLoading();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        presenter = new AccountApi(this);
        showLoading(true);
        // The email flag picks both the screen texts here and the channel value the code button
        // sends.
        if (isEmail) {
            tvSendCodeTitle.setText("");
            tvSendCodeHint.setText("\u5df2\u7ed9\u90ae\u7bb1\u53d1\u9001\u4e86\u4e00\u4e2a\u9a8c\u8bc1\u7801");
        } else {
            mVciEtBindCode.usePhoneMode();
        }

        mVciEtBindCode.setOnCompleteListener(new VerificationCodeInput.OnCompleteListener() {
            @Override
            public void onComplete(String code) {
                // Submits the completed code with the phone value. There is no length check here;
                // when the input counts as complete is decided by VerificationCodeInput.
                presenter.register(phone, code);
            }
        });
    }

    @OnClick({R.id.cat_et_bind_back, R.id.cdb_bind_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cat_et_bind_back:
                goBack();
                break;
            case R.id.cdb_bind_code:
                showLoading(true);
                waitingForCode = false;
                // The last argument is "sms" in phone mode and empty in email mode, and the token
                // is whatever the latest KeyHolder event delivered.
                presenter.sendCode(phone, "reg", token, isEmail ? "" : "sms");
                break;
        }
    }

    @Override
    public void onShow() {
        hideLoading();
        Logger.log("");
        // Resets the countdown to 60 before starting it, so each successful request restarts it.
        // The button is also disabled so it cannot request another code from here.
        mCdbBindCode.setTimes(60L);
        mCdbBindCode.start();
        mCdbBindCode.setEnabled(false);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        hideLoading();
        // Errors here show the verify dialog without toasting the message.
        ModuleNavigator.showVerifyDialog(getActivity());
    }

    @Override
    public void onHide() {
        // Hands the same phone value on to the password step.
        showFragment(RegisterPasswordFragment.newInstance(phone));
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyHolder keyHolder) {
        // Replaces any earlier key, so the next code request sends the latest KeyHolder posted
        // while the fragment is registered.
        token = keyHolder.getKey();
    }

}
