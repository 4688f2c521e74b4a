/*
 * ButterKnife binder for UseFragment. bind looks up the required rv_use_list and sv_use_list views
 * and stores each one, cast, in mRvUseList and mSvUseList, and unbind sets both fields back to
 * null. The quoted field names are the descriptions ButterKnife reports when a view is absent.
 */
package com.torvelix.droid.module.user.fragment;

import android.view.View;

import com.mengdie.catter.R;

public class UseFragment$$ViewBinder<T extends UseFragment>
    implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target,
      Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_use_list, "field 'mRvUseList'");
    target.mRvUseList = finder.castView(view, R.id.rv_use_list, "field 'mRvUseList'");
    view = finder.findRequiredView(source, R.id.sv_use_list, "field 'mSvUseList'");
    target.mSvUseList = finder.castView(view, R.id.sv_use_list, "field 'mSvUseList'");
  }

  @Override public void unbind(T target) {
    target.mRvUseList = null;
    target.mSvUseList = null;
  }
}
