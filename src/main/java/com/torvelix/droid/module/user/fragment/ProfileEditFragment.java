/*
 * Shows the account's name, phone and email, and opens the screens that change email, password or
 * phone, or the logout dialog. onStart calls ProfileApi.loadProfile each time the fragment starts.
 * Profile data arrives on the main thread as a UserHolder event, which fills the text views and
 * caches phone and email. onViewClicked hands those cached values to the email and phone screens,
 * so they stay empty until the first event arrives.
 */
package com.torvelix.droid.module.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.torvelix.droid.api.ProfileApi;
import com.torvelix.droid.base.BaseTitleFragment;
import com.torvelix.droid.event.UserHolder;
import com.torvelix.droid.model.entity.UserEntity;
import com.torvelix.droid.module.ModuleNavigator;
import com.mengdie.catter.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileEditFragment extends BaseTitleFragment {


    @Bind(R.id.rl_account_email)
    RelativeLayout email_rl;
    @Bind(R.id.rl_account_password)
    RelativeLayout password_rl;
    @Bind(R.id.rl_account_phone)
    RelativeLayout phone_rl;
    @Bind(R.id.rl_account_name)
    RelativeLayout name_rl;

    @Bind(R.id.account_name)
    TextView mAccountName;
    @Bind(R.id.account_phone)
    TextView mAccountPhone;
    @Bind(R.id.account_email)
    TextView mAccountEmail;

    private UserEntity userEntity;
    /**
     * These start as empty strings, so a tap before any profile arrives passes "" rather than
     * null. fillUserInfo may later store null if the user has no phone or email.
     */
    private String phone = "";
    private String email = "";

    public static ProfileEditFragment newInstance() {
        return new ProfileEditFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setTitle(R.string.tv_account_info);
    }

    @Override
    public void onStart() {
        super.onStart();
        ProfileApi.loadProfile();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_cat_account_information;
    }

    @OnClick({R.id.rl_account_email, R.id.rl_account_password, R.id.rl_account_phone, R.id.tv_login_out})
    public void onViewClicked(View view) {
        // All four ids come through the same listener. The name row has no listener, so its id
        // never reaches this switch.
        switch (view.getId()) {
            case R.id.rl_account_email:
                showFragment(AccountEmailFragment.newInstance(email));
                break;
            case R.id.rl_account_password:

                showFragment(ModifyPasswordFragment.newInstance());
                break;
            case R.id.rl_account_phone:
                showFragment(ModifyPhoneFragment.newInstance(phone));
                break;
            case R.id.tv_login_out:
                ModuleNavigator.showLoginOutDialog(getActivity());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserHolder userHolder) {
        fillUserInfo(userHolder.getUser());
    }

    private void fillUserInfo(UserEntity user) {
        // A null user is ignored, and the previous values are kept.
        if (EmptyUtils.isNotEmpty(user)) {
            userEntity = user;
            phone = user.getPhone();
            email = user.getEmail();
            mAccountName.setText(user.getUsername());
            // An empty phone or email leaves the text view unchanged rather than clearing it, even
            // though the cached field has already been overwritten above.
            if (EmptyUtils.isNotEmpty(user.getPhone())) {
                mAccountPhone.setText(user.getPhone());
            }
            if (EmptyUtils.isNotEmpty(user.getEmail())) {
                mAccountEmail.setText(user.getEmail());
            }
        }
    }
}
