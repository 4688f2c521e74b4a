/*
 * A title bar is shown over each subclass's own content. setUp inflates the content into the bar
 * layout, looks up the bar views and wires Back to goBack, and only then runs the base setUp.
 * Because of that order, ButterKnife binding and every hook already see the content and the bar.
 */
package com.torvelix.droid.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mengdie.catter.R;

/**
 * A fragment under a title bar (back on the left, title, right text or icon). The content layout
 * is getContentLayoutId. The title setters return this fragment, so they chain.
 */
public abstract class BaseTitleFragment extends BaseAppFragment {
    /**
     * The bar view fields are set in setUp. Calling any setter before the view exists fails on a
     * null field.
     */
    private TextView leftView;
    private TextView titleView;
    private TextView rightView;
    private ImageView rightIcon;

    protected abstract int getContentLayoutId();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_title;
    }

    @Override
    View setUp(View root, Bundle savedInstanceState) {
        // attachToRoot is true, so the content becomes a child of fl_title_content before
        // super.setUp binds views.
        LayoutInflater.from(getActivity()).inflate(getContentLayoutId(), root.findViewById(R.id.fl_title_content), true);
        leftView = root.findViewById(R.id.tv_title_left);
        titleView = root.findViewById(R.id.tv_title_text);
        rightView = root.findViewById(R.id.tv_title_right);
        rightIcon = root.findViewById(R.id.iv_title_right);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This pops the back stack, or finishes the activity when this is the first
                // fragment.
                goBack();
            }
        });
        // The base setUp runs last so initView, initViews and afterInit can already call the title
        // setters.
        return super.setUp(root, savedInstanceState);
    }

    public BaseTitleFragment setTitle(int resId) {
        // getString needs the fragment attached.
        return setTitle(getString(resId));
    }

    public BaseTitleFragment setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public BaseTitleFragment setLeftVisible(boolean visible) {
        leftView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseTitleFragment setRightText(String text) {
        rightView.setText(text);
        // The text alone makes the right view visible; a click listener set without text leaves
        // its visibility unchanged.
        rightView.setVisibility(View.VISIBLE);
        return this;
    }

    public BaseTitleFragment setRightClickListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
        return this;
    }

    public BaseTitleFragment setRightText(String text, View.OnClickListener listener) {
        return setRightText(text).setRightClickListener(listener);
    }

    public BaseTitleFragment setRightButton(String text, View.OnClickListener listener) {
        // This is the same as setRightText(text, listener).
        return setRightText(text, listener);
    }

    public BaseTitleFragment setRightIcon(int resId, View.OnClickListener listener) {
        // The icon is a separate view from the right text, so both can be visible at once.
        rightIcon.setImageResource(resId);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setOnClickListener(listener);
        return this;
    }
}
