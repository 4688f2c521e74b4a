/*
 * In bind, looks up the view with id rv_line_content in the source and stores it in
 * BrowserFragment's mRvLineContent, failing through findRequiredView if the view is absent. In
 * unbind, clears the field so the fragment no longer holds the view.
 */
package com.torvelix.droid.module.line.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.mengdie.catter.R;

public class BrowserFragment$$ViewBinder<T extends BrowserFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_line_content, "field 'mRvLineContent'");
    target.mRvLineContent = finder.castView(view, R.id.rv_line_content, "field 'mRvLineContent'");
  }

  @Override public void unbind(T target) {
    target.mRvLineContent = null;
  }
}
