/*
 * Shows a web page screen whose first fragment is a WebFragment built from the WebEntity that
 * createIntent stored in the launch intent.
 */
package com.torvelix.droid.module.web.activity;

import android.app.Activity;
import android.content.Intent;

import com.ljlib.core.base.BaseFragment;
import com.torvelix.droid.base.BaseCommonActivity;
import com.torvelix.droid.model.entity.WebEntity;
import com.torvelix.droid.module.web.fragment.WebFragment;

public class WebViewActivity extends BaseCommonActivity {
    public static Intent createIntent(Activity from, WebEntity webEntity){
        Intent intent = new Intent(from, WebViewActivity.class);
        intent.putExtra("webview",webEntity);
        return intent;
    }

    @Override
    protected BaseFragment getFirstFragment() {
        // Must read the same "webview" key that createIntent writes; if the extra is absent the
        // cast yields null, which is passed on unchanged.
        WebEntity webEntity = (WebEntity) getIntent().getSerializableExtra("webview");
        return WebFragment.newInstance(webEntity);
    }
}
