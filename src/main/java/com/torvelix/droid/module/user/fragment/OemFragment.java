/*
 * A titled screen with no logic of its own. newInstance attaches an empty argument Bundle,
 * getContentLayoutId gives the oem layout, and initView runs the base setup before it sets the oem
 * title.
 */
package com.torvelix.droid.module.user.fragment;

import android.os.Bundle;
import android.view.View;

import com.torvelix.droid.base.BaseTitleFragment;
import com.mengdie.catter.R;

public class OemFragment extends BaseTitleFragment {

    public static OemFragment newInstance() {
        Bundle bundle = new Bundle();
        OemFragment fragment = new OemFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_oem;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        setTitle(R.string.profile_tv_my_oem);
    }
}
