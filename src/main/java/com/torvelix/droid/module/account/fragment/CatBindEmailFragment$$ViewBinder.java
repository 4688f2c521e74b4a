/*
 * Wires CatBindEmailFragment's email input and submit button into its fields and sends clicks on
 * three views to its onViewClicked, which tells them apart by view id. It has to run after the
 * fragment's layout is inflated, because every lookup uses findRequiredView and fails on a missing
 * id. unbind clears the two stored fields afterwards.
 */
package com.torvelix.droid.module.account.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mengdie.catter.R;

public class CatBindEmailFragment$$ViewBinder<T extends CatBindEmailFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cat_et_regist_email, "field 'mEtEmail'");
    target.mEtEmail = finder.castView(view, R.id.cat_et_regist_email, "field 'mEtEmail'");
    // The submit button is stored because the fragment enables and disables it as the email text
    // changes.
    view = finder.findRequiredView(source, R.id.cat_tv_regist_email_sumbit, "field 'catTvRegistEmailSumbit' and method 'onViewClicked'");
    target.catTvRegistEmailSumbit = finder.castView(view, R.id.cat_tv_regist_email_sumbit, "field 'catTvRegistEmailSumbit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The login and register links get only a click listener, since the fragment keeps no field
    // for them.
    view = finder.findRequiredView(source, R.id.cat_tv_email_login, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cat_tv_email_register, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the two bound fields are cleared; the listener-only views had nothing stored.
   */
  @Override
  public void unbind(T target) {
    target.mEtEmail = null;
    target.catTvRegistEmailSumbit = null;
  }
}
