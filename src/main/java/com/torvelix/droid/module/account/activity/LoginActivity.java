/*
 * Opens on CatLoginFragment, the same first fragment AccountSelectActivity uses, but has no intent
 * factory of its own.
 */
package com.torvelix.droid.module.account.activity;

import com.ljlib.core.base.BaseFragment;
import com.torvelix.droid.base.BaseCommonActivity;
import com.torvelix.droid.module.account.fragment.CatLoginFragment;

/**
 * 登陆页面
 */
public class LoginActivity extends BaseCommonActivity {

    @Override
    protected BaseFragment getFirstFragment() {
        return CatLoginFragment.newInstance();
    }


}
