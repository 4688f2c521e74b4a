/*
 * Second step of password recovery: the fragment is created with an account, a code and a verify
 * value, and the user types the new password twice. All four values are then posted to the
 * server's reset_pass endpoint. onCreate copies the arguments into the fields that resetPassword
 * later sends, and without arguments it closes the hosting activity instead. A successful reply
 * moves on to PasswordResetFragment, and leaving the view cancels any request still in flight.
 */
package com.torvelix.droid.module.account.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.torvelix.droid.AppContext;
import com.torvelix.droid.base.BaseTitleFragment;
import com.torvelix.droid.config.RequestHeaders;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.mengdie.catter.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class PasswordRetrievalFragment extends BaseTitleFragment {

    @Bind(R.id.et_back_password)
    EditText mEtPassword;
    @Bind(R.id.et_back_password_new)
    EditText mEtNewPassword;

    private String account;
    private String code;
    private String verify;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_password_retrieval;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setTitle(R.string.forget_tv_find_password);
    }

    /**
     * These keys must match the ones onCreate reads: the account goes under "forget_password" and
     * the code under "forget_password_code".
     */
    public static PasswordRetrievalFragment newInstance(String account, String code, String verify) {
        Bundle args = new Bundle();
        PasswordRetrievalFragment fragment = new PasswordRetrievalFragment();
        args.putString("forget_password", account);
        args.putString("forget_password_code", code);
        args.putString("verify", verify);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (EmptyUtils.isEmpty(getArguments())) {
            getActivity().finish();
            // Returning here leaves account, code and verify null, since the activity is already
            // finishing.
            return;
        }
        account = getArguments().getString("forget_password");
        code = getArguments().getString("forget_password_code");
        verify = getArguments().getString("verify");
    }

    @OnClick(R.id.tv_back_sumbit)
    public void onViewClicked() {
        String newPass = mEtPassword.getText().toString();
        String passwordAgain = mEtNewPassword.getText().toString();
        // Length is checked before equality, so a matching five-character pair still stops here
        // and never reaches resetPassword.
        if (isPasswordTooShort(newPass) || isPasswordTooShort(passwordAgain)) {
            ToastUtils.show("");
            return;
        }
        if (!newPass.equals(passwordAgain)) {
            ToastUtils.show("");
        } else {
            resetPassword(passwordAgain);
        }
    }


    /**
     * True for null, empty or fewer than six characters: "abc12" (5) is too short and "abc123" (6)
     * passes. Input is not trimmed, so spaces count toward the length.
     */
    public boolean isPasswordTooShort(String password) {
        return StringUtils.isEmpty(password) || StringUtils.length(password) < 6;
    }

    /**
     * 重置密码
     *
     * @param password
     */
    private void resetPassword(String password) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("code", code);
        params.put("password", password);
        params.put("verify", verify);
        // The guest headers are added as common headers on the shared OkGo instance, so they go
        // with this request and with later requests from that instance.
        OkGo.getInstance()
                .addCommonHeaders(RequestHeaders.createGuestHeaders(getActivity()));
        // The request is tagged "password", which is the tag onDestroyView cancels, so a reply
        // arriving after the view is gone is not handled.
        OkGo.post(AppContext.getApiBaseUrl() + "account/reset_pass")
                .tag("password")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        handleResponse(body, call, response);
                    }

                    public void handleResponse(String body, Call call, Response response) {
                        BaseEntity baseEntity = AppContext.parseBaseEntity(body);
                        // A ret of 0 means success. Any other value toasts the server's message
                        // and keeps the user on this screen to try again.
                        if (baseEntity.getRet() == 0) {
                            showFragment(PasswordResetFragment.newInstance());
                        } else {
                            ToastUtils.show(baseEntity.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        OkGo.getInstance().cancelTag("password");
    }
}
