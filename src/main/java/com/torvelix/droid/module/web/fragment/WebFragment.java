/*
 * Opens a WebEntity passed in the arguments. newInstance stores it as a Serializable, and initView
 * reads it back, sets the title, enables JavaScript and loads the entity's url.
 */
package com.torvelix.droid.module.web.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvelix.droid.base.BaseTitleFragment;
import com.torvelix.droid.model.entity.WebEntity;
import com.mengdie.catter.R;

/**
 * Shows the WebEntity's url in a WebView under the WebEntity's title.
 */
public class WebFragment extends BaseTitleFragment {

    public static WebFragment newInstance(WebEntity webEntity) {
        Bundle args = new Bundle();
        args.putSerializable("web_entity", webEntity);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The entity has to come from newInstance. Without the "web_entity" argument this cast
        // yields null, and the next line then throws.
        WebEntity webEntity = (WebEntity) getArguments().getSerializable("web_entity");
        setTitle(webEntity.getTitle());
        WebView webView = rootView.findViewById(R.id.wv_web);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(webEntity.getUrl());
    }
}
