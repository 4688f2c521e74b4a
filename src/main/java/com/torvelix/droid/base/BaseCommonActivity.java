/*
 * Each subclass hosts one stack of fragments in fl_common_content. onCreate first lets the
 * subclass validate the start extras, then adds the first fragment on a fresh start only. Results
 * of activity-started requests are passed on to the fragment currently shown.
 */
package com.torvelix.droid.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ljlib.core.base.BaseFragment;
import com.mengdie.catter.R;

/**
 * An activity that shows one fragment stack: readIntentExtras runs first, then the fragment of
 * getFirstFragment is shown. Fragments open further screens with showFragment.
 */
public abstract class BaseCommonActivity extends BaseAppActivity {
    @Override
    protected int getLayoutId() {
        // Fragment navigation in BaseAppFragment depends on this layout having fl_common_content.
        return R.layout.activity_base_common;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets the layout, so the container exists before a fragment is added.
        super.onCreate(savedInstanceState);
        // getExtras is null when the intent carries no extras, so readIntentExtras must accept
        // null.
        if (!readIntentExtras(getIntent().getExtras())) {
            finish();
            // Returning here means no fragment is added to an activity that is finishing.
            return;
        }
        // On re-creation the fragment manager restores the shown fragments itself; adding again
        // would put a duplicate on top.
        if (savedInstanceState == null) {
            // The first fragment gets no back-stack entry, so goBack from it finishes the
            // activity.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_common_content, getFirstFragment()).commit();
        }
    }

    /**
     * Reads the start extras; false closes the activity.
     */
    protected boolean readIntentExtras(Bundle bundle) {
        // The default accepts any extras, including null.
        return true;
    }

    protected abstract BaseFragment getFirstFragment();

    /**
     * Results of requests the activity itself started (e.g. ModuleNavigator.openImageGrid) go on
     * to the fragment on screen; FragmentActivity delivers only the fragments' own requests.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_common_content);
        // Requests started from a fragment carry that fragment's index in the upper 16 bits, and
        // super already routes them. For example, 0x10005 >> 16 is 1 and is skipped, while 5 >> 16
        // is 0 and is forwarded.
        if (fragment != null && requestCode >> 16 == 0) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
