/*
 * Builds the launch intent for a screen whose first fragment is an UnbindRouterFragment, carrying
 * an sn and a status through intent extras that getFirstFragment reads back.
 */
package com.torvelix.droid.module.router.activity;

import android.app.Activity;
import android.content.Intent;

import com.ljlib.core.base.BaseFragment;
import com.torvelix.droid.base.BaseCommonActivity;
import com.torvelix.droid.module.router.fragment.UnbindRouterFragment;

public class BindRouterActivity extends BaseCommonActivity {

    public static Intent createIntent(Activity activity, String sn,String status) {
        Intent intent = new Intent(activity, BindRouterActivity.class);
        // The extra keys used here must match the ones getFirstFragment reads, or the fragment
        // receives null values.
        intent.putExtra("",sn);
        intent.putExtra("status",status);
        return intent;
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return UnbindRouterFragment.newInstance(getIntent().getStringExtra(""),getIntent().getStringExtra("status"));
    }

}
