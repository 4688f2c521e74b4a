/*
 * ButterKnife binder for SystemMessageFragment. bind looks up the required rv_message_list view in
 * the source and stores it, cast, in mRvMessageList, and unbind sets that field back to null.
 */
package com.torvelix.droid.module.user.fragment;

import android.view.View;

import com.mengdie.catter.R;

public class SystemMessageFragment$$ViewBinder<T extends SystemMessageFragment>
    implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target,
      Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_message_list, "field 'mRvMessageList'");
    target.mRvMessageList = finder.castView(view, R.id.rv_message_list, "field 'mRvMessageList'");
  }

  @Override public void unbind(T target) {
    target.mRvMessageList = null;
  }
}
