/*
 * Email step of registration: the user enters an address, and a valid one is sent with the current
 * token to request a verification code. When that request fails, a verification dialog is opened,
 * and a KeyHolder event received over EventBus supplies a new token and sends the request again.
 * On success the screen moves to SendSmsFragment with the email and the flag true. The EventBus
 * registration spans onCreate to onDestroy, so events are handled even while the view is torn
 * down.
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
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.torvelix.droid.api.AccountApi;
import com.torvelix.droid.listener.MessageListener;
import com.torvelix.droid.base.BaseAppFragment;
import com.torvelix.droid.event.KeyHolder;
import com.torvelix.droid.module.ModuleNavigator;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.torvelix.droid.watcher.SimpleTextWatcher;
import com.mengdie.catter.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CatBindEmailFragment extends BaseAppFragment implements MessageListener {
    /**
     * Sends both the first request and every event-driven resend.
     */
    private AccountApi smsPresenter;
    @Bind(R.id.cat_et_regist_email)
    EditText mEtEmail;
    /**
     * Null until the first KeyHolder event, so the first submit goes out without a token.
     */
    private String token;

    private String email;
    @Bind(R.id.cat_tv_regist_email_sumbit)
    TextView catTvRegistEmailSumbit;
    /**
     * True only for a resend started by a KeyHolder event; onError shows the server message only
     * then, so a failed plain submit just opens the dialog.
     */
    private boolean autoBinding = false;

    public static CatBindEmailFragment newInstance() {
        Bundle args = new Bundle();
        CatBindEmailFragment fragment = new CatBindEmailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the two calls pair over the fragment's
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cat_bind_email;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // The button starts disabled, and the watcher below enables it only while the field holds
        // at least one character.
        catTvRegistEmailSumbit.setEnabled(false);
        smsPresenter = new AccountApi(this);
        mEtEmail.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    catTvRegistEmailSumbit.setEnabled(true);
                } else {
                    catTvRegistEmailSumbit.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @OnClick({R.id.cat_tv_regist_email_sumbit, R.id.cat_tv_email_login, R.id.cat_tv_email_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cat_tv_regist_email_sumbit:
                // Empty and malformed input each get their own toast and send nothing.
                email = mEtEmail.getText().toString();
                if (EmptyUtils.isNotEmpty(email)) {
                    if (RegexUtils.isEmail(email)) {
                        // Marks this as a plain submit so a failure does not show the server
                        // message.
                        autoBinding = false;
                        smsPresenter.sendCode(email, "", token, "");
                    } else {
                        ToastUtils.show("邮箱格式不正确");
                    }
                } else {
                    ToastUtils.show("邮箱不能为空");
                }
                break;
            case R.id.cat_tv_email_login:
                getActivity().finish();
                break;
            case R.id.cat_tv_email_register:
                goBack();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KeyboardUtils.hideSoftInput(getActivity());
        // Clearing the field fires the watcher, which disables the submit button again.
        mEtEmail.setText("");
    }

    /**
     * Success callback: the email kept from the last submit is passed on to the code entry screen.
     */
    @Override
    public void onShow() {
        showFragment(SendSmsFragment.newInstance(email, true));
    }

    /**
     * Every failure opens the verify dialog again, a failed resend included.
     */
    @Override
    public void onError(int code, String message) {
        if (autoBinding) {
            ToastUtils.show(message);
        }
        ModuleNavigator.showVerifyDialog(getActivity());
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onMessage(int code, String message) {

    }

    /**
     * Runs on the main thread because it touches presenter and view-bound state; it resends with
     * the email from the last submit, which is null if no submit has happened yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyHolder holder) {
        token = holder.getKey();
        autoBinding = true;
        smsPresenter.sendCode(email, "", token, "");
    }
}
