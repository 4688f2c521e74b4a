/*
 * Phone-binding screen host: createIntent returns an explicit intent with no extras, and the first
 * fragment is a new CatBindPhoneFragment built without arguments.
 */
package com.torvelix.droid.module.account.activity;

import android.app.Activity;
import android.content.Intent;

import com.ljlib.core.base.BaseFragment;
import com.torvelix.droid.base.BaseCommonActivity;
import com.torvelix.droid.module.account.fragment.CatBindPhoneFragment;

/**
 * 绑定手机号页面
 */
public class BindPhoneActivity extends BaseCommonActivity {

    public static Intent createIntent(Activity activity) {
        return new Intent(activity, BindPhoneActivity.class);
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return CatBindPhoneFragment.newInstance();
    }

}
