/*
 * Binds UnbindRouterFragment's account and password EditText fields by id and sends taps on
 * tv_unbind_ok to the no-argument onViewClicked(). findRequiredView fails with the quoted
 * description when an id is missing from the layout. unbind nulls both fields.
 */
package com.torvelix.droid.module.router.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mengdie.catter.R;

public class UnbindRouterFragment$$ViewBinder<T extends com.torvelix.droid.module.router.fragment.UnbindRouterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mEtRouterOldAccount = finder.castView(finder.findRequiredView(source, R.id.et_router_old_account, "field 'mEtRouterOldAccount'"), R.id.et_router_old_account, "field 'mEtRouterOldAccount'");
    target.mEtRouterPassword = finder.castView(finder.findRequiredView(source, R.id.et_router_password, "field 'mEtRouterPassword'"), R.id.et_router_password, "field 'mEtRouterPassword'");
    View view;
    view = finder.findRequiredView(source, R.id.tv_unbind_ok, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The handler takes no view argument because this layout has only one clickable view.
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mEtRouterOldAccount = null;
    target.mEtRouterPassword = null;
  }
}
