/*
 * Hosts PackagePayFragment for a package. createIntent packs the type string and the PackageEntity
 * into extras, and getFirstFragment unpacks both under the same keys to build the fragment.
 */
package com.torvelix.droid.module.pay.activity;

import android.app.Activity;
import android.content.Intent;

import com.ljlib.core.base.BaseFragment;
import com.torvelix.droid.base.BaseCommonActivity;
import com.torvelix.droid.model.entity.PackageEntity;
import com.torvelix.droid.module.pay.fragment.PackagePayFragment;

public class PackageTypeActivity extends BaseCommonActivity {

    public static Intent createIntent(Activity activity, String type, PackageEntity item) {
        Intent intent = new Intent(activity, PackageTypeActivity.class);
        intent.putExtra("package_type", type);
        intent.putExtra("package", item);
        return intent;
    }

    @Override
    protected BaseFragment getFirstFragment() {
        // The entity is cast back from getSerializableExtra, so it must have been stored as
        // Serializable.
        return PackagePayFragment.newInstance(getIntent().getStringExtra("package_type"), (PackageEntity) getIntent().getSerializableExtra("package"));
    }
}
