/*
 * Collects a new email address, an image verify code and a password, then asks AccountApi to send
 * a binding code. The three inputs share one rule for enabling the save button, and the code image
 * is loaded on each start and on tap. AccountApi reports back through the MessageListener methods
 * here: onShow moves on to ModifySmsCodeFragment with the entered values, onError shows the
 * message and reloads the image, and onHide leaves the screen. The 'email' argument only decides
 * whether the title says replace or bind.
 */
package com.torvelix.droid.module.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.torvelix.droid.api.AccountApi;
import com.torvelix.droid.api.VerifyImageLoader;
import com.torvelix.droid.listener.MessageListener;
import com.torvelix.droid.base.BaseTitleFragment;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.torvelix.droid.watcher.SimpleTextWatcher;
import com.mengdie.catter.R;

/**
 * 邮箱绑定
 */
public class AccountEmailFragment extends BaseTitleFragment implements MessageListener {

    @Bind(R.id.et_account_email)
    EditText         mEtAccountEmail;
    @Bind(R.id.et_email_verify)
    EditText         mEtEmailVerify;
    @Bind(R.id.iv_email_code_right)
    ImageView        mIvCode;
    @Bind(R.id.tv_save_email)
    TextView         mTvSaveEmail;

    /**
     * Created in initView with this fragment as its listener, so the save click relies on initView
     * having run first.
     */
    private AccountApi        verifyCodePresenter;
    private String       oldEmail;
    /**
     * email, verifyCode and password are captured on the save click and kept so that onShow can
     * pass them to the next fragment.
     */
    private String       verifyCode;
    private String       email;
    @Bind(R.id.et_email_password)
    EditText     mEtEmailPassword;
    private String password;

    public static AccountEmailFragment newInstance(String email) {
        Bundle               bundle      = new Bundle();
        bundle.putString("email", email);
        AccountEmailFragment fragment    = new AccountEmailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, or without an 'email' entry, oldEmail stays null and initView uses
        // the bind title.
        if (EmptyUtils.isNotEmpty(getArguments())) {
            oldEmail = getArguments().getString("email");
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_modify_email;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        if (EmptyUtils.isNotEmpty(oldEmail)) {
            setTitle(R.string.tv_replace_email);
        } else {
            setTitle(R.string.tv_bind_email);
        }
        addInputListeners();
        verifyCodePresenter = new AccountApi(this);
    }

    private void addInputListeners() {
        // The button starts disabled because the watchers react only to later edits.
        mTvSaveEmail.setEnabled(false);
        mEtAccountEmail.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher checks its own text plus the other two fields, so the button is
                // enabled only while all three are non-empty, and clearing any one disables it
                // again. Lengths are measured before trimming, so spaces alone count as input.
                if (s.length() > 0 && mEtEmailVerify.getText().length() > 0 && mEtEmailPassword.getText().length() > 0) {
                    mTvSaveEmail.setEnabled(true);
                } else {
                    mTvSaveEmail.setEnabled(false);
                }
            }
        });
        mEtEmailVerify.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && mEtAccountEmail.getText().length() > 0 && mEtEmailPassword.getText().length() > 0) {
                    mTvSaveEmail.setEnabled(true);
                } else {
                    mTvSaveEmail.setEnabled(false);
                }
            }
        });
        mEtEmailPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && mEtAccountEmail.getText().length() > 0 && mEtEmailVerify.getText().length() > 0) {
                    mTvSaveEmail.setEnabled(true);
                } else {
                    mTvSaveEmail.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loaded on every start, so returning from the next fragment also shows a new image.
        VerifyImageLoader.loadVerifyImage(mIvCode);
    }

    @OnClick({R.id.iv_email_code_right, R.id.tv_save_email})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_email_code_right:
                VerifyImageLoader.loadVerifyImage(mIvCode);
                break;
            case R.id.tv_save_email:
                email = mEtAccountEmail.getText().toString().trim();
                verifyCode = mEtEmailVerify.getText().toString().trim();
                password = mEtEmailPassword.getText().toString().trim();
                // Only the email format is checked locally; the code and password are sent as
                // typed after trimming, and a bad email stops here with a toast and no request.
                if (!RegexUtils.isEmail(email)) {
                    ToastUtils.show("邮箱格式不正确");
                    return;
                }
                verifyCodePresenter.sendBindCode(email, "change_bind", verifyCode, "sms", password);
                break;
        }
    }

    @Override
    public void onShow() {
        // 跳转到验证码页面
        showFragment(ModifySmsCodeFragment.newInstance(email, verifyCode, 1, password));
    }

    @Override
    public void onError(int code, String msg) {
        ToastUtils.show(msg);
        // A new image is loaded after every reported error, so the next attempt is typed from a
        // fresh picture.
        VerifyImageLoader.loadVerifyImage(mIvCode);
    }

    @Override
    public void onHide() {
        goBack();
    }

    @Override
    public void onMessage(int code, String msg) {
        ToastUtils.show(msg);
    }
}
