/*
 * Opens the order info screen. createIntent stores the status under the "status" extra, and
 * getFirstFragment reads it back to build the OrderInfoFragment it returns.
 */
package com.torvelix.droid.module.pay.activity;

import android.app.Activity;
import android.content.Intent;

import com.ljlib.core.base.BaseFragment;
import com.torvelix.droid.base.BaseCommonActivity;
import com.torvelix.droid.module.pay.fragment.OrderInfoFragment;

public class OrderInfoActivity extends BaseCommonActivity {

    public static Intent createIntent(Activity activity, String status) {
        Intent intent = new Intent(activity, OrderInfoActivity.class);
        intent.putExtra("status",status);
        return intent;
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return OrderInfoFragment.newInstance(getIntent().getStringExtra("status"));
    }
}
