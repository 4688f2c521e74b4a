/*
 * Phone step of registration: a typed number is sent with the current token to request an SMS code
 * for "reg", and success moves on to SendSmsFragment with the number and the flag false. A failed
 * request opens the verification dialog, and a KeyHolder event received over EventBus then
 * supplies a token and sends the request again. The email register link opens
 * CatBindEmailFragment, which subscribes to the same event, so fromEmailRegister keeps this screen
 * from also resending while that screen is in front; onResume clears the flag on return.
 */
package com.torvelix.droid.module.account.fragment;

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

public class CatBindPhoneFragment extends BaseAppFragment implements MessageListener {
    @Bind(R.id.cat_et_bindphone_pass)
    EditText mEtBindphone;
    @Bind(R.id.cat_tv_bindphone_sumbit)
    TextView mTvBindCode;
    private AccountApi smsPresenter;
    private String phone;
    private String token;
    @Bind(R.id.iv_phone_visable)
    ImageView ivPhoneVisable;
    /**
     * Set when the email screen is opened and cleared in onResume, so events are ignored only
     * between those two points.
     */
    private boolean fromEmailRegister = false;
    /**
     * Marks a resend started by an event; onError shows the server message only for those.
     */
    private boolean fromSmsFlow = false;

    public static CatBindPhoneFragment newInstance() {
        Bundle args = new Bundle();
        CatBindPhoneFragment fragment = new CatBindPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish only asks the activity to close; the EventBus registration below still runs.
        if (EmptyUtils.isEmpty(getArguments())) {
            getActivity().finish();
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to this screen means the email screen is no longer in front, so events are
        // handled here again.
        this.fromEmailRegister = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cat_bind_phone;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Submit starts disabled and is enabled by the watcher below once there is text.
        mTvBindCode.setEnabled(false);
        smsPresenter = new AccountApi(this);
        // The clear icon and the submit button follow the text: visible and enabled with at least
        // one character, invisible and disabled when empty.
        mEtBindphone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    ivPhoneVisable.setVisibility(View.VISIBLE);
                    ivPhoneVisable.setEnabled(true);
                    mTvBindCode.setEnabled(true);
                } else {
                    ivPhoneVisable.setVisibility(View.INVISIBLE);
                    ivPhoneVisable.setEnabled(false);
                    mTvBindCode.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @OnClick({R.id.cat_tv_email_register, R.id.iv_phone_visable, R.id.cat_tv_bindphone_sumbit, R.id.cat_tv_phone_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cat_tv_email_register:
                // Set before the email screen opens so the event handler below skips events meant
                // for that screen.
                this.fromEmailRegister = true;
                showFragment(CatBindEmailFragment.newInstance());
                return;
            case R.id.iv_phone_visable:
                // Clearing the text fires the watcher, which hides the icon and disables submit.
                mEtBindphone.setText("");
                return;
            case R.id.cat_tv_bindphone_sumbit:
                phone = mEtBindphone.getText().toString();
                this.fromSmsFlow = false;
                // No empty or format check is made here; the watcher only keeps submit disabled
                // while the field is empty.
                smsPresenter.sendCode(phone, "reg", token, "sms");
                return;
            case R.id.cat_tv_phone_login:
                getActivity().finish();
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mEtBindphone.setText("");
        KeyboardUtils.hideSoftInput(getActivity());
    }

    @Override
    public void onShow() {
        // Passes the number from the last submit; the email screen passes true for the same
        // argument.
        showFragment(SendSmsFragment.newInstance(phone, false));
    }

    /**
     * Every failure opens the verify dialog; the server message is shown only for an event-driven
     * resend.
     */
    @Override
    public void onError(int code, String message) {
        if (this.fromSmsFlow) {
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyHolder holder) {
        // Ignored while the email screen opened from here is in front, since that screen handles
        // the same event itself.
        if (!fromEmailRegister) {
            this.token = holder.getKey();
            this.fromSmsFlow = true;
            smsPresenter.sendCode(phone, "reg", token, "sms");
        }
    }
}
