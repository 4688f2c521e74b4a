/*
 * Screen that binds a phone number to an account in two steps: the user types the phone number and
 * an image captcha to request an SMS code, then enters that code and submits. A captcha image is
 * fetched over HTTP under the tag "bitmap" when the view is set up, when the image is tapped and
 * after each server error or message, and that tag is cancelled in onDestroy. Results arrive
 * through the MessageListener and SessionListener callbacks, which hide the loading indicator and
 * then start the resend timer, show a message with a fresh captcha, or navigate onward.
 */
package com.torvelix.droid.module.account.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.ljlib.core.log.Logger;
import com.torvelix.droid.api.AccountApi;
import com.torvelix.droid.api.LoginApi;
import com.torvelix.droid.listener.MessageListener;
import com.torvelix.droid.listener.SessionListener;
import com.torvelix.droid.base.BaseTitleFragment;
import com.torvelix.droid.config.AppConstants;
import com.torvelix.droid.model.entity.SessionIdEntity;
import com.torvelix.droid.model.entity.TermainalEntity;
import com.torvelix.droid.module.ModuleNavigator;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.torvelix.droid.widgets.ButtonTimer;
import com.torvelix.droid.widgets.VerificationCodeInput;
import com.mengdie.catter.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

import java.util.List;

import okhttp3.Call;

public class BindPhoneFragment extends BaseTitleFragment implements MessageListener, SessionListener {

    @Bind(R.id.et_bind_code)
    EditText mEtBindCode;
    @Bind(R.id.et_bind_phone)
    EditText mEtBindphone;
    @Bind(R.id.tv_bind_sumbit)
    TextView mTvBindCode;
    @Bind(R.id.iv_bind_code_right)
    ImageView mIvBindCode;
    @Bind(R.id.vci_et_bind_code)
    VerificationCodeInput mVciEtBindCode;
    @Bind(R.id.cdb_bind_code)
    ButtonTimer mCdbBindCode;
    /**
     * Sends both the SMS code request and the final submit.
     */
    private AccountApi smsPresenter;
    private LoginApi bindPresenter;
    /**
     * Re-read from the input on every tap rather than kept in sync with it.
     */
    private String phone;
    /**
     * Filled only by the code input's completion callback, and keeps its last value afterwards;
     * submit refuses to proceed while it is empty.
     */
    private String smsCode;
    /**
     * Read from the "name" argument in onCreate and passed to register on submit.
     */
    private String accountName;
    private String password;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments there is no account to bind, so the host activity is closed and the
        // account fields stay null.
        if (EmptyUtils.isEmpty(getArguments())) {
            getActivity().finish();
            return;
        }
        accountName = getArguments().getString("name");
        password = getArguments().getString("password");
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_bind_phone;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        setTitle(R.string.tv_bind_phone_title);
        // The captcha request is started before the presenters exist; its callback touches only
        // the image view.
        loadCaptcha();
        smsPresenter = new AccountApi(this);
        bindPresenter = new LoginApi(this);
        // Completion of the code input is the only place smsCode is set.
        mVciEtBindCode.setOnCompleteListener(new VerificationCodeInput.OnCompleteListener() {

            @Override
            public void onComplete(String content) {
                smsCode = content;
                mVciEtBindCode.setEnabled(true);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any captcha request still in flight, matched by the tag set in loadCaptcha.
        OkHttpUtils.getInstance().cancelTag("bitmap");
    }

    /**
     * Fetches a new captcha image and puts it into mIvBindCode, replacing the previous one; a
     * failure shows the exception message as a toast.
     */
    private void loadCaptcha() {
        OkHttpUtils.get()
                .url(AppConstants.getApiUrl() + "account/verify")
                .tag("bitmap")
                .build()
                .execute(new BitmapCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onResponse(Bitmap response, int id) {
                        showBitmap(response, id);
                    }

                    public void showBitmap(final Bitmap bitmap, int id) {
                        mIvBindCode.setImageBitmap(bitmap);
                    }
                });
    }

    @OnClick({R.id.iv_bind_code_right, R.id.cdb_bind_code, R.id.tv_bind_sumbit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_bind_code_right:
                loadCaptcha();
                break;
            // Requesting an SMS needs both the phone number and the captcha text; the phone is
            // checked first, and either one empty shows a toast and sends nothing.
            case R.id.cdb_bind_code:
                phone = mEtBindphone.getText().toString();
                String verify = mEtBindCode.getText().toString();
                if (EmptyUtils.isNotEmpty(phone)) {
                    if (EmptyUtils.isNotEmpty(verify)) {
                        showLoading(true);
                        // The loading indicator stays up until one of the listener callbacks calls
                        // hideLoading.
                        smsPresenter.sendCode(phone, "change_bind", verify, "sms");
                    } else {
                        ToastUtils.show("验证码不能为空");
                    }
                } else {
                    ToastUtils.show("手机号不能为空");
                }
                break;
            case R.id.tv_bind_sumbit:
                phone = mEtBindphone.getText().toString();
                if (EmptyUtils.isNotEmpty(phone)) {
                    // Submit checks the code captured from the input, not the text of any field.
                    if (EmptyUtils.isNotEmpty(this.smsCode)) {
                        showLoading(true);
                        smsPresenter.register(accountName, this.smsCode);
                    } else {
                        ToastUtils.show("验证码不能为空");
                    }
                } else {
                    ToastUtils.show("手机号不能为空");
                }
                break;
        }
    }

    /**
     * Listener callback that hides loading and starts the send button's timer with 60 as its times
     * value, disabling the button while it runs.
     */
    @Override
    public void onShow() {
        hideLoading();
        Logger.log("");
        mCdbBindCode.setTimes(60l);
        mCdbBindCode.setAfterText("");
        mCdbBindCode.setBeforeText("");
        mCdbBindCode.start();
        mCdbBindCode.setEnabled(false);
    }

    /**
     * A new captcha is loaded on error so the next SMS request is made with a fresh image rather
     * than the one just used.
     */
    @Override
    public void onError(int code, String message) {
        hideLoading();
        loadCaptcha();
        ToastUtils.show(message);
    }

    @Override
    public void onHide() {
        ToastUtils.show("绑定成功,正在为您登录");
    }

    /**
     * Handled the same way as onError: hide loading, reload the captcha, show the message.
     */
    @Override
    public void onMessage(int code, String message) {
        hideLoading();
        loadCaptcha();
        ToastUtils.show(message);
    }

    /**
     * Opens the main screen once a session id arrives.
     */
    @Override
    public void onSessionId(SessionIdEntity entity) {
        hideLoading();
        ModuleNavigator.openMain(getActivity());
    }

    /**
     * When a terminal list arrives, the account selection screen is opened and msg is shown.
     */
    @Override
    public void onTerminalListLoaded(String msg, String code, List<TermainalEntity> list) {
        hideLoading();
        ModuleNavigator.openAccountSelect(getActivity());
        ToastUtils.show(msg);
    }
}
