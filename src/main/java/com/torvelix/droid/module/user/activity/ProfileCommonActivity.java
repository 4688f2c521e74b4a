/*
 * Hosts one of several profile screens in a single activity. newIntent stores a MinePage value as
 * an extra, readIntentExtras reads it back into contentType, and getFirstFragment maps that value
 * to the fragment shown first. The base class must call readIntentExtras before getFirstFragment,
 * because the switch reads the field that readIntentExtras fills.
 */
package com.torvelix.droid.module.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ljlib.core.base.BaseFragment;
import com.torvelix.droid.base.BaseCommonActivity;
import com.torvelix.droid.base.BaseTitleFragment;
import com.torvelix.droid.module.user.fragment.AboutFragment;
import com.torvelix.droid.module.user.fragment.BuyRecordFtagment;
import com.torvelix.droid.module.user.fragment.ExchangeFragment;
import com.torvelix.droid.module.user.fragment.MessageDetailsFragment;
import com.torvelix.droid.module.user.fragment.OemFragment;
import com.torvelix.droid.module.user.fragment.ProfileEditFragment;
import com.torvelix.droid.module.user.fragment.QandAFragment;
import com.torvelix.droid.module.user.fragment.SoftwareFragment;
import com.torvelix.droid.module.user.fragment.TermainalFragment;
import com.torvelix.droid.module.user.fragment.UseFragment;
import com.torvelix.droid.page.MinePage;

public class ProfileCommonActivity extends BaseCommonActivity {
    /**
     * Set only by readIntentExtras from the "content_type" extra; it is null if the activity was
     * started without that extra.
     */
    private MinePage contentType;

    /**
     * Use this to start the activity; getFirstFragment relies on the "content_type" extra it
     * sets.
     */
    public static Intent newIntent(Context context, MinePage contentType) {
        Intent intent = new Intent(context, ProfileCommonActivity.class);
        intent.putExtra("content_type", contentType);
        return intent;
    }

    @Override
    protected boolean readIntentExtras(Bundle bundle) {
        // Reads from the activity's own intent, not the bundle parameter, so the value is the
        // extra newIntent put there. The cast holds because newIntent stores a MinePage.
        contentType = (MinePage) getIntent().getSerializableExtra("content_type");
        // Returns true whatever the extra held.
        return true;
    }

    @Override
    protected BaseFragment getFirstFragment() {
        // Stays null for any MinePage constant not listed below, and that null is returned to the
        // base class.
        BaseTitleFragment fragment = null;
        // Each listed constant maps to one fragment factory, so a new MinePage value needs its own
        // case here or it gets no first fragment.
        switch (contentType){
            case USERINFO:
                fragment = ProfileEditFragment.newInstance();
                break;
            case MESSAGE:
                fragment = MessageDetailsFragment.newInstance();
                break;
            case TERMAINAL:
                fragment = TermainalFragment.newInstance();
                break;
            case BUY:
                fragment = BuyRecordFtagment.newInstance();
                break;
            case USE:
                fragment = UseFragment.newInstance();
                break;
            case OEM:
                fragment = OemFragment.newInstance();
                break;
            case EXCHANGE:
                fragment = ExchangeFragment.newInstance();
                break;
            case SOFTWARE:
                fragment = SoftwareFragment.newInstance();
                break;
            case QANDA:
                fragment = QandAFragment.newInstance();
                break;
            case ABOUT:
                fragment = AboutFragment.newInstance();
                break;
        }
        return fragment;
    }
}
