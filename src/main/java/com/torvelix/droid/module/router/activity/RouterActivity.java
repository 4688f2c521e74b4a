/*
 * Opens a screen that carries no extras and whose first fragment is a fresh RouterFragment, so
 * callers need only an Activity to start it.
 */
package com.torvelix.droid.module.router.activity;

import android.app.Activity;
import android.content.Intent;

import com.ljlib.core.base.BaseFragment;
import com.torvelix.droid.base.BaseCommonActivity;
import com.torvelix.droid.module.router.fragment.RouterFragment;

public class RouterActivity extends BaseCommonActivity {

    public static Intent createIntent(Activity activity) {
        return new Intent(activity, RouterActivity.class);
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return RouterFragment.newInstance();
    }
}
