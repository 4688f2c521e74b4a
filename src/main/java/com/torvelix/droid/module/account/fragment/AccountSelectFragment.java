/*
 * Start screen that offers registration and login. Register opens the phone binding screen and
 * login opens the login screen, each through showFragment from the base fragment.
 */
package com.torvelix.droid.module.account.fragment;

import android.view.View;

import butterknife.OnClick;

import com.torvelix.droid.base.BaseAppFragment;
import com.mengdie.catter.R;

/**
 * AccountSelectFragment 用户选择界面
 *
 */
public class AccountSelectFragment extends BaseAppFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cat_start;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
    }

    @OnClick({R.id.cat_start_regist, R.id.cat_start_login})
    public void onViewClicked(View view) {
        // Only the two ids listed in @OnClick reach this switch, and each opens a new screen.
        switch (view.getId()) {
            case R.id.cat_start_regist:
                //注册
                showFragment(CatBindPhoneFragment.newInstance());
                break;
            case R.id.cat_start_login:
                showFragment(CatLoginFragment.newInstance());
                break;
        }
    }
}
