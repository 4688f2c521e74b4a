package com.torvelix.droid.module.account.activity;

import com.ljlib.core.base.BaseFragment;
import com.torvelix.droid.base.BaseCommonActivity;
import com.torvelix.droid.module.account.fragment.CatBindPhoneFragment;

/**
 * 注册界面
 */
public class RegistActivity extends BaseCommonActivity {

    /**
     * Registration starts from CatBindPhoneFragment (the register screen), created without arguments.
     */
    @Override
    protected BaseFragment getFirstFragment() {
        return CatBindPhoneFragment.newInstance();
    }


}
