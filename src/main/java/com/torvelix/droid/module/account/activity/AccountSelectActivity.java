/*
 * Login screen host: createIntent returns a plain explicit intent with no extras, and
 * BaseCommonActivity shows CatLoginFragment as the first fragment.
 */
package com.torvelix.droid.module.account.activity;

import android.app.Activity;
import android.content.Intent;

import com.ljlib.core.base.BaseFragment;
import com.torvelix.droid.base.BaseCommonActivity;
import com.torvelix.droid.module.account.fragment.CatLoginFragment;

/**
 * 登陆页面
 */
public class AccountSelectActivity extends BaseCommonActivity {

    public static Intent createIntent(Activity activity) {
        return new Intent(activity, AccountSelectActivity.class);
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return CatLoginFragment.newInstance();
    }
}
