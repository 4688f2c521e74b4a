/*
 * Starts on ForgetSendSmsFragment through BaseCommonActivity; createIntent returns an explicit
 * intent with no extras, which ModuleNavigator.openPasswordBack starts as is.
 */
package com.torvelix.droid.module.account.activity;

import android.app.Activity;
import android.content.Intent;

import com.ljlib.core.base.BaseFragment;
import com.torvelix.droid.base.BaseCommonActivity;
import com.torvelix.droid.module.account.fragment.ForgetSendSmsFragment;

/**
 * 验证验证码
 */
public class PasswordBackActivity extends BaseCommonActivity {

    public static Intent createIntent(Activity activity) {
        return new Intent(activity, PasswordBackActivity.class);
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return ForgetSendSmsFragment.newInstance();
    }

}
