/*
 * First step of password recovery. The user enters an account and a picture code, requests a
 * verification code, then types that code and moves on to a page chosen by whether the account is
 * an email. AccountApi reports through the MessageListener methods: onShow starts a 60-second
 * countdown on the send button, and onError loads a new picture code and shows the message. The
 * next step reads the account and picture code stored at the last send tap, not the current input.
 */
package com.torvelix.droid.module.account.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.torvelix.droid.api.AccountApi;
import com.torvelix.droid.api.VerifyImageLoader;
import com.torvelix.droid.base.BaseTitleFragment;
import com.torvelix.droid.listener.MessageListener;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.torvelix.droid.widgets.ButtonTimer;
import com.mengdie.catter.R;

/**
 * 找回密码第一步：账号 + 图形验证码 → 发送验证码；下一步设置新密码（手机号 SetNewPassword，邮箱 PasswordRetrieval）
 */
public class ForgetSendSmsFragment extends BaseTitleFragment implements MessageListener, View.OnClickListener {
    private EditText mEtAccount;
    private EditText mEtVerify;
    private EditText mEtCode;
    private ImageView mIvVerify;
    private ButtonTimer mCdbCode;
    private AccountApi presenter;
    /**
     * Set on every tap of the send button, before the empty checks, and read again by the
     * next-step handler.
     */
    private String account;
    private String verify;

    public static ForgetSendSmsFragment newInstance() {
        Bundle args = new Bundle();
        ForgetSendSmsFragment fragment = new ForgetSendSmsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_forget_send_sms;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        setTitle(R.string.forget_tv_find_password);
        presenter = new AccountApi(this);
        mEtAccount = view.findViewById(R.id.et_forget_account);
        mEtVerify = view.findViewById(R.id.et_forget_verify);
        mEtCode = view.findViewById(R.id.et_forget_code);
        mIvVerify = view.findViewById(R.id.iv_forget_verify);
        mCdbCode = view.findViewById(R.id.cdb_forget_code);
        mIvVerify.setOnClickListener(this);
        mCdbCode.setOnClickListener(this);
        view.findViewById(R.id.tv_forget_next).setOnClickListener(this);
        // Fetches a picture code as soon as the view is built, so one is showing before the first
        // request.
        VerifyImageLoader.loadVerifyImage(mIvVerify);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_forget_verify:
                VerifyImageLoader.loadVerifyImage(mIvVerify);
                break;
            case R.id.cdb_forget_code:
                account = mEtAccount.getText().toString().trim();
                verify = mEtVerify.getText().toString().trim();
                if (EmptyUtils.isEmpty(account)) {
                    ToastUtils.show("账号不能为空");
                } else if (EmptyUtils.isEmpty(verify)) {
                    ToastUtils.show("图形验证码不能为空");
                } else {
                    presenter.sendCode(account, "reset_pass", verify, RegexUtils.isEmail(account) ? "" : "sms");
                }
                break;
            case R.id.tv_forget_next:
                String code = mEtCode.getText().toString().trim();
                // Checks the stored account, not the field, so the send button must have been
                // tapped at least once with an account filled in.
                if (EmptyUtils.isEmpty(account)) {
                    ToastUtils.show("请先获取验证码");
                } else if (EmptyUtils.isEmpty(code)) {
                    ToastUtils.show("验证码不能为空");
                } else if (RegexUtils.isEmail(account)) {
                    // The two next pages take the same values in a different order. Here the code
                    // comes before the picture code; for SetNewPasswordFragment the picture code
                    // comes before the code.
                    showFragment(PasswordRetrievalFragment.newInstance(account, code, verify));
                } else {
                    showFragment(SetNewPasswordFragment.newInstance(account, verify, code));
                }
                break;
        }
    }

    @Override
    public void onShow() {
        // The button is disabled while the 60-second timer runs, so it cannot send a second
        // request during the countdown.
        mCdbCode.setTimes(60L);
        mCdbCode.start();
        mCdbCode.setEnabled(false);
    }

    @Override
    public void onError(int code, String message) {
        // A failed send loads a new picture, so the next try uses a fresh picture code.
        VerifyImageLoader.loadVerifyImage(mIvVerify);
        ToastUtils.show(message);
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onMessage(int code, String message) {

    }
}
