package com.torvelix.droid.module.user.fragment;

import android.view.View;

import com.mengdie.catter.R;

/**
 * Binds mRvLineTermainal to R.id.rv_line_termainal. findRequiredView throws if the layout lacks
 * it, and unbind nulls the field.
 */
public class TermainalFragment$$ViewBinder<T extends TermainalFragment>
    implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target,
      Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_line_termainal, "field 'mRvLineTermainal'");
    target.mRvLineTermainal = finder.castView(view, R.id.rv_line_termainal, "field 'mRvLineTermainal'");
  }

  @Override public void unbind(T target) {
    target.mRvLineTermainal = null;
  }
}
