/*
 * Screen for changing the account password, where the user types the current password, the new one
 * twice and a captcha code read from an image. Four text watchers keep the save button enabled
 * only while all four fields are non-empty. Tapping save checks that the two new entries match,
 * then posts the change to the server. On success the new password is stored in AccountModel and a
 * dialog is shown; on a rejection the captcha is reloaded and the server message is shown as a
 * toast. The captcha image is reloaded on every onStart.
 */
package com.torvelix.droid.module.user.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.torvelix.droid.AppContext;
import com.torvelix.droid.api.VerifyImageLoader;
import com.torvelix.droid.base.BaseTitleFragment;
import com.torvelix.droid.config.RequestHeaders;
import com.torvelix.droid.watcher.SimpleTextWatcher;
import com.torvelix.droid.model.AccountModel;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.module.ModuleNavigator;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.mengdie.catter.R;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description:修改密码界面
 */

public class ModifyPasswordFragment extends BaseTitleFragment {

    @Bind(R.id.et_account_used_password)
    EditText mEtAccountUsedPassword;
    @Bind(R.id.et_account_password)
    EditText mEtAccountPassword;
    @Bind(R.id.et_account_password_new)
    EditText mEtAccountPasswordNew;
    @Bind(R.id.verification_code_et)
    EditText mVerificationCodeEt;
    @Bind(R.id.im_verification_code)
    ImageView mImVerificationCode;
    @Bind(R.id.im_et_x)
    ImageView imEtX;
    @Bind(R.id.tv_save_pass)
    TextView tvSavePass;

    /**
     * The argument bundle stays empty, and the screen reads no arguments.
     */
    public static ModifyPasswordFragment newInstance() {
        Bundle args = new Bundle();
        ModifyPasswordFragment fragment = new ModifyPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_modify_password;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        setTitle(R.string.tv_modify_passwrod);
        // The watchers are installed each time the view is created, and this call also sets the
        // clear icon and save button to their starting state.
        setupTextWatchers();
    }

    @Override
    public void onStart() {
        super.onStart();
        VerifyImageLoader.loadVerifyImage(mImVerificationCode);
    }

    private void setupTextWatchers() {
        // The starting state matches empty fields: the clear icon is hidden and save is disabled
        // until the watchers see input.
        imEtX.setVisibility(View.INVISIBLE);
        tvSavePass.setEnabled(false);
        mEtAccountUsedPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // This watcher applies the same enable rule as the other three. It also shows the
                // clear icon only while the current-password field has text, and emptying the
                // field always disables save.
                if (s.length()>0){
                    imEtX.setVisibility(View.VISIBLE);
                    if(mEtAccountPassword.getText().length()>0&&mEtAccountPasswordNew.getText().length()>0&&mVerificationCodeEt.getText().length()>0){
                        tvSavePass.setEnabled(true);
                    }else {
                        tvSavePass.setEnabled(false);
                    }
                }else {
                    imEtX.setVisibility(View.INVISIBLE);
                    tvSavePass.setEnabled(false);
                }
            }
        });

        mVerificationCodeEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher tests its own text plus the other three fields, so the field edited
                // last decides the result. For example, with three fields filled, typing one
                // character here enables save and deleting it disables save again. Length counts
                // spaces, so a field holding only spaces still enables save.
                if (s.length()>0&&mEtAccountPassword.getText().length()>0&&mEtAccountPasswordNew.getText().length()>0&&mEtAccountUsedPassword.getText().length()>0){
                    tvSavePass.setEnabled(true);
                }else {
                    tvSavePass.setEnabled(false);
                }
            }
        });

        mEtAccountPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()>0&&mVerificationCodeEt.getText().length()>0&&mEtAccountPasswordNew.getText().length()>0&&mEtAccountUsedPassword.getText().length()>0){
                    tvSavePass.setEnabled(true);
                }else {
                    tvSavePass.setEnabled(false);
                }
            }
        });

        mEtAccountPasswordNew.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()>0&&mVerificationCodeEt.getText().length()>0&&mEtAccountPassword.getText().length()>0&&mEtAccountUsedPassword.getText().length()>0){
                    tvSavePass.setEnabled(true);
                }else {
                    tvSavePass.setEnabled(false);
                }
            }
        });
    }

    /**
     * 修改密码
     *
     */
    private void changePassword(final String newPassword, String password, String verifyCode) {

        // The user headers are added as OkGo common headers, so they apply to later requests
        // through the same OkGo instance as well as this one.
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(getActivity()));
        // Sends the new password, the current password and the captcha code as form parameters,
        // and tags the request "password".
        OkGo.post(AppContext.getApiBaseUrl() + "account/change_pass")
                .tag("password")
                .params("new_password", newPassword)
                .params("password", password)
                .params("verify", verifyCode)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        BaseEntity baseEntity = AppContext.parseBaseEntity(s);
                        // ret 0 is treated as success. Any other value is a rejection, and its msg
                        // is shown to the user.
                        if (baseEntity.getRet() == 0) {
                            AccountModel.getInstance().setLoginPwd(newPassword);
                            AccountModel.getInstance().writeToCache();
                            // a page left before the answer keeps the new password and shows nothing
                            if (isAdded()) ModuleNavigator.showModifyDialog(getActivity(), 3, "");
                        } else if (isAdded()) {
                            // A rejected attempt reloads the captcha image so the next try uses a
                            // fresh code.
                            VerifyImageLoader.loadVerifyImage(mImVerificationCode);
                            ToastUtils.show(baseEntity.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the soft keyboard when the view goes away so it does not stay open over the next
        // screen.
        KeyboardUtils.hideSoftInput(getActivity());
    }

    @OnClick({R.id.im_verification_code, R.id.im_et_x, R.id.tv_save_pass})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_et_x:
                // The clear icon empties only the current-password field. That field's watcher
                // then hides the icon and disables save.
                mEtAccountUsedPassword.getText().clear();
                break;
            case R.id.im_verification_code:
                VerifyImageLoader.loadVerifyImage(mImVerificationCode);
                break;
            case R.id.tv_save_pass:
                // Both new entries are trimmed before they are compared, so "abc " and "abc" count
                // as equal. The captcha code is sent without trimming.
                String usedPassword = mEtAccountUsedPassword.getText().toString().trim();
                String password = mEtAccountPassword.getText().toString().trim();
                String passwordNew = mEtAccountPasswordNew.getText().toString().trim();
                String verifyCode = mVerificationCodeEt.getText().toString();
                // A mismatch stops here with a toast, and no request is made.
                if (!password.equals(passwordNew)) {
                    ToastUtils.show("两次新密码不一致，请重新输入");
                    return;
                }
                // The first new entry becomes new_password and the old entry becomes password,
                // following changePassword's order (newPassword, password, verifyCode).
                changePassword(password, usedPassword, verifyCode);
                break;
        }
    }
}
