/*
 * A titled screen with no logic of its own. newInstance attaches an empty argument Bundle,
 * getContentLayoutId gives the software layout, and initView runs the base setup before it sets
 * the software title.
 */
package com.torvelix.droid.module.user.fragment;

import android.os.Bundle;
import android.view.View;

import com.torvelix.droid.base.BaseTitleFragment;
import com.mengdie.catter.R;

public class SoftwareFragment extends BaseTitleFragment {

    public static SoftwareFragment newInstance() {
        Bundle bundle = new Bundle();
        SoftwareFragment fragment = new SoftwareFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_software;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        setTitle(R.string.profile_tv_software);
    }
}
