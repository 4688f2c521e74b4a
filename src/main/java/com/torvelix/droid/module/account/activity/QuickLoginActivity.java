/*
 * Starts on CatQuickLoginFragment through BaseCommonActivity and offers no intent factory of its
 * own.
 */
package com.torvelix.droid.module.account.activity;

import com.ljlib.core.base.BaseFragment;
import com.torvelix.droid.base.BaseCommonActivity;
import com.torvelix.droid.module.account.fragment.CatQuickLoginFragment;

/**
 * 无密码登录界面
 */
public class QuickLoginActivity extends BaseCommonActivity {

    @Override
    protected BaseFragment getFirstFragment() {
        return CatQuickLoginFragment.newInstance();
    }


}
