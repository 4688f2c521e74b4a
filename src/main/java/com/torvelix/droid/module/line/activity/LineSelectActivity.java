/*
 * Hosts the line-picking screen: the base activity takes its first fragment from getFirstFragment,
 * and this class supplies a new LineSelectFragment there.
 */
package com.torvelix.droid.module.line.activity;

import android.app.Activity;
import android.content.Intent;

import com.ljlib.core.base.BaseFragment;
import com.torvelix.droid.base.BaseCommonActivity;
import com.torvelix.droid.module.line.fragment.LineSelectFragment;

public class LineSelectActivity extends BaseCommonActivity {

    /**
     * Builds the explicit intent that callers start to open this screen; it carries no extras.
     */
    public static Intent createIntent(Activity activity) {
        return new Intent(activity, LineSelectActivity.class);
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return LineSelectFragment.newInstance();
    }

}
