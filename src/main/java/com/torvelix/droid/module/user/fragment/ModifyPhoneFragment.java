/*
 * Screen for binding or changing the account's phone number, where the user enters the phone, a
 * captcha code from an image and the account password. Text watchers enable save only when all
 * three fields are filled. Tapping save checks the phone format and passes the values to
 * AccountApi, which reports back through the MessageListener callbacks. onShow then opens the SMS
 * code screen with the values captured at the tap, onHide leaves the screen, and onError reloads
 * the captcha.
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
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.torvelix.droid.api.AccountApi;
import com.torvelix.droid.api.VerifyImageLoader;
import com.torvelix.droid.listener.MessageListener;
import com.torvelix.droid.base.BaseTitleFragment;
import com.torvelix.droid.watcher.SimpleTextWatcher;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.mengdie.catter.R;

/**
 * Description:绑定手机界面
 *
 */

public class ModifyPhoneFragment extends BaseTitleFragment implements MessageListener{

    @Bind(R.id.et_account_phone)
    EditText mEtAccountPhone;
    @Bind(R.id.iv_phone_code_right)
    ImageView mIvPhoneCodeRight;
    @Bind(R.id.et_phone_verify)
    EditText mEtPhoneVerify;
    @Bind(R.id.et_account_password)
    EditText etAccountPassword;
    @Bind(R.id.tv_save_phone)
    TextView mTvSavePhone;
    /**
     * Holds the phone passed to newInstance. When it is empty, the bind title is used instead of
     * the change title.
     */
    private String bindPhone;
    /**
     * phone, verifyCode and password are captured on each save tap and read again in onShow, so
     * onShow forwards whatever the last tap stored.
     */
    private String phone;
    private String verifyCode;
    private String password;
    private AccountApi presenter;

    public static ModifyPhoneFragment newInstance(String phone) {
        Bundle args = new Bundle();
        args.putString("bind_phone", phone);
        ModifyPhoneFragment fragment = new ModifyPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skips the read when the argument bundle is missing, and bindPhone then stays null, which
        // also selects the bind title.
        if (!EmptyUtils.isEmpty(getArguments())) {
            bindPhone = getArguments().getString("bind_phone");
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_modify_phone;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        if(EmptyUtils.isEmpty(bindPhone)){
            setTitle(R.string.tv_bind_phone_title);
        }else {
            setTitle(R.string.tv_change_phone);
        }
        // The api gets this fragment as its listener, so its results arrive in onMessage, onError,
        // onShow and onHide below.
        presenter = new AccountApi(this);
        setupTextWatchers();
    }

    @Override
    public void onStart() {
        super.onStart();
        VerifyImageLoader.loadVerifyImage(mIvPhoneCodeRight);
    }

    private void setupTextWatchers() {
        // Save starts disabled. Each watcher re-checks all three fields, so filling the last empty
        // field enables save.
        mTvSavePhone.setEnabled(false);
        mEtAccountPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()>0&&mEtPhoneVerify.getText().length()>0&&etAccountPassword.getText().length()>0){
                    mTvSavePhone.setEnabled(true);
                }else {
                    mTvSavePhone.setEnabled(false);
                }
            }
        });

        mEtPhoneVerify.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()>0&&mEtAccountPhone.getText().length()>0&&etAccountPassword.getText().length()>0){
                    mTvSavePhone.setEnabled(true);
                }else {
                    mTvSavePhone.setEnabled(false);
                }
            }
        });

        etAccountPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()>0&&mEtAccountPhone.getText().length()>0&&mEtPhoneVerify.getText().length()>0){
                    mTvSavePhone.setEnabled(true);
                }else {
                    mTvSavePhone.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KeyboardUtils.hideSoftInput(getActivity());
    }

    @OnClick({R.id.iv_phone_code_right, R.id.tv_save_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_phone_code_right:
                VerifyImageLoader.loadVerifyImage(mIvPhoneCodeRight);
                break;
            case R.id.tv_save_phone:
                // The phone is not trimmed, so a trailing space fails the exact mobile check and
                // shows the format toast. The password is trimmed.
                phone = mEtAccountPhone.getText().toString();
                verifyCode = mEtPhoneVerify.getText().toString();
                password = etAccountPassword.getText().toString().trim();
                if(RegexUtils.isMobileExact(phone)){
                    // The typed values are passed along with "change_bind" and "sms". Nothing is
                    // sent when the phone check fails.
                    presenter.sendBindCode(phone,"change_bind",verifyCode,"sms",password);
                }else {
                    ToastUtils.show("手机号格式不正确");
                }
                break;
        }
    }
    @Override
    public void onMessage(int code, String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void onError(int code, String msg) {
        // A failed request reloads the captcha image before the message is shown, so the next
        // attempt needs the new code.
        VerifyImageLoader.loadVerifyImage(mIvPhoneCodeRight);
        ToastUtils.show(msg);
    }

    @Override
    public void onShow() {
        // Opens the SMS code screen with the phone, captcha and password stored by the last save
        // tap, plus the fixed value 2.
        showFragment(ModifySmsCodeFragment.newInstance(phone,verifyCode,2,password));
    }

    @Override
    public void onHide() {
        // goBack leaves this screen once the api reports through onHide.
        goBack();
    }

}
