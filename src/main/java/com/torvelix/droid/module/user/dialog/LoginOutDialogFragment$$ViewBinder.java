/*
 * Wires the logout dialog's two rows to one click handler. bind looks up rl_login_out and
 * rl_cancel in the inflated view and passes each click, with the clicked view, to onViewClicked,
 * so the target can tell the rows apart by id.
 */
package com.torvelix.droid.module.user.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mengdie.catter.R;

public class LoginOutDialogFragment$$ViewBinder<T extends LoginOutDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_login_out, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_cancel, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v
      ) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nothing to clear, since bind assigns no view fields on the target.
   */
  @Override
  public void unbind(T target) {
  }
}
