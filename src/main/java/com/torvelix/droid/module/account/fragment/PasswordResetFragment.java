/*
 * Last page of password recovery. It shows the same recovery title as the earlier steps, and its
 * one button finishes the hosting activity instead of going back one page.
 */
package com.torvelix.droid.module.account.fragment;

import android.os.Bundle;
import android.view.View;

import com.torvelix.droid.base.BaseTitleFragment;
import com.mengdie.catter.R;

/**
 * 密码重置成功，返回登录页
 */
public class PasswordResetFragment extends BaseTitleFragment {

    public static PasswordResetFragment newInstance() {
        Bundle args = new Bundle();
        PasswordResetFragment fragment = new PasswordResetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_password_reset;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        setTitle(R.string.forget_tv_find_password);
        view.findViewById(R.id.tv_reset_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }
}
