/*
 * A titled screen with no logic of its own. newInstance attaches an empty argument Bundle,
 * getContentLayoutId gives the exchange layout, and initView runs the base setup before it sets
 * the exchange title.
 */
package com.torvelix.droid.module.user.fragment;

import android.os.Bundle;
import android.view.View;

import com.torvelix.droid.base.BaseTitleFragment;
import com.mengdie.catter.R;

public class ExchangeFragment extends BaseTitleFragment {

    public static ExchangeFragment newInstance() {
        Bundle bundle = new Bundle();
        ExchangeFragment fragment = new ExchangeFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_exchange;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        setTitle(R.string.profile_tv_exchange);
    }
}
