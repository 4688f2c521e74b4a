/*
 * Runs the second step of changing the bound phone or email: the user enters a verification code,
 * AccountApi checks it, and the code is then posted to the account/bind endpoint. newInstance
 * packs phone, code, type and password into arguments, and onCreate reads them back. initView
 * wires the code input and the resend button and starts a 60-second countdown. A completed code
 * calls presenter.verifyCode, and the StatusCallback method onComplete then calls bindAccount with
 * the saved verifyCode. Resending opens a dialog, and a KeyHolder event carries the key used to
 * request a new code.
 */
package com.torvelix.droid.module.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.util.EmptyUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.torvelix.droid.AppContext;
import com.torvelix.droid.api.AccountApi;
import com.torvelix.droid.listener.MessageListener;
import com.torvelix.droid.base.BaseTitleFragment;
import com.torvelix.droid.config.RequestHeaders;
import com.torvelix.droid.event.KeyHolder;
import com.torvelix.droid.model.AccountModel;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.model.UserModel;
import com.torvelix.droid.module.ModuleNavigator;
import com.torvelix.droid.module.account.callback.StatusCallback;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.torvelix.droid.widgets.ButtonTimer;
import com.torvelix.droid.widgets.VerificationCodeInput;
import com.mengdie.catter.R;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改绑定手机/邮箱--输入验证码
 */

public class ModifySmsCodeFragment extends BaseTitleFragment implements MessageListener, StatusCallback {
    @Bind(R.id.vci_et_bind_code)
    VerificationCodeInput mVciEtBindCode;
    @Bind(R.id.cdb_bind_code)
    ButtonTimer cdbBindCode;
    @Bind(R.id.tv_num)
    TextView mNumText;

    private AccountApi presenter;
    /**
     * phone holds the target account: the new number when type is 2, otherwise the value shown in
     * the email branch. verifyCode keeps the last entered code for bindAccount.
     */
    private String phone, code, verifyCode;
    private int type;
    /**
     * Set to "1" when the user had no phone (type 2) or no email (other types) before, otherwise
     * to "". It is passed to showModifyDialog after binding succeeds.
     */
    private String pendingValue;
    private String password;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_cat_bind_phone_code;
    }

    /**
     * These argument keys must match the ones onCreate reads. A type of 2 selects the phone branch
     * in initView.
     */
    public static ModifySmsCodeFragment newInstance(String phone, String code, int type, String password) {
        Bundle args = new Bundle();
        ModifySmsCodeFragment fragment = new ModifySmsCodeFragment();
        args.putString("modify_key_phone", phone);
        args.putString("modify_key_code", code);
        args.putInt("modify_key_type", type);
        args.putString("modify_key_password", password);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Without arguments, all string fields stay null and type stays 0, so initView skips
        // setting the title and number text.
        if (!EmptyUtils.isEmpty(getArguments())) {
            phone = getArguments().getString("modify_key_phone");
            code = getArguments().getString("modify_key_code");
            type = getArguments().getInt("modify_key_type");
            password = getArguments().getString("modify_key_password");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any account/bind request still tagged "phone", because its callback uses
        // getActivity() and type from this fragment.
        OkGo.getInstance().cancelTag("phone");
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The fragment serves as both listener arguments, so presenter results come back through
        // the callback methods below.
        presenter = new AccountApi(this, this);
        mVciEtBindCode.setOnCompleteListener(new VerificationCodeInput.OnCompleteListener() {
            @Override
            public void onComplete(String content) {
                // Saved before the request because onComplete later binds with this field and gets
                // no code of its own.
                verifyCode = content;
                presenter.verifyCode(phone, "change_bind", content);
            }
        });
        cdbBindCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restarts the 60-second countdown and disables the button while it runs, then
                // opens the verify dialog. The new code is only requested in onMessageEvent.
                cdbBindCode.setTimes(60L);
                cdbBindCode.start();
                cdbBindCode.setEnabled(false);
                ModuleNavigator.showVerifyDialog(getActivity());
            }
        });
        // The countdown also starts when the view is built, so the resend button stays disabled
        // for the first 60 seconds.
        cdbBindCode.setTimes(60L);
        cdbBindCode.start();
        cdbBindCode.setEnabled(false);
        if (phone != null) {
            if (type == 2) {
                mNumText.setText("+86 " + phone);
                if (EmptyUtils.isEmpty(UserModel.getInstance().getPhone())) {
                    pendingValue = "1";
                } else {
                    pendingValue = "";
                }
                setTitle(R.string.cat_send_sms_title);
                mVciEtBindCode.clear();
            } else {
                setTitle(R.string.cat_send_email_title);
                if (EmptyUtils.isEmpty(UserModel.getInstance().getEmail())) {
                    pendingValue = "1";
                } else {
                    pendingValue = "";
                }
                mNumText.setText(phone);
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyHolder keyHolder) {
        // The key from the event replaces the code argument and is sent with phone and password to
        // request a new code for purpose change_bind.
        code = keyHolder.getKey();
        presenter.sendBindCode(phone, "change_bind", code, "sms", password);

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onError(int errorCode, String message) {
        ToastUtils.show(message);
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onMessage(int errorCode, String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void onComplete() {
        // Binds with the code captured by the input's completion listener. If no code was entered,
        // verifyCode is still null.
        bindAccount(phone, verifyCode);
    }

    @Override
    public void onFailure(int errorCode, String errMsg) {
        ToastUtils.show(errMsg);
    }

    private void bindAccount(String phone, String code) {
        // Adds the user headers to OkGo's shared common headers, so they also apply to later
        // requests from the same OkGo instance.
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(getActivity()));

        OkGo.post(AppContext.getApiBaseUrl() + "account/bind")
                .tag("phone")
                .params("account", phone)
                .params("password", password)
                .params("code", code)
                .params("username", AccountModel.getInstance().getLoginName())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {

                        BaseEntity entity = AppContext.parseBaseEntity(body);
                        // A ret of 0 counts as success and opens the modify dialog. Any other
                        // value only shows the server message and leaves this screen in place.
                        if (entity.getRet() == 0) {
                            ModuleNavigator.showModifyDialog(getActivity(), type, pendingValue);
                        } else {
                            ToastUtils.show(entity.getMsg());
                        }
                    }
                });
    }
}
