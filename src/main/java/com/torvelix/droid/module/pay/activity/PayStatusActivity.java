/*
 * Shows a PayStatusFragment built from the "status" intent extra; callers must put that extra
 * themselves, and a missing one passes null.
 */
package com.torvelix.droid.module.pay.activity;

import com.ljlib.core.base.BaseFragment;
import com.torvelix.droid.base.BaseCommonActivity;
import com.torvelix.droid.module.pay.fragment.PayStatusFragment;

public class PayStatusActivity extends BaseCommonActivity {

    @Override
    protected BaseFragment getFirstFragment() {
        return PayStatusFragment.newInstance(getIntent().getStringExtra("status"));
    }
}
