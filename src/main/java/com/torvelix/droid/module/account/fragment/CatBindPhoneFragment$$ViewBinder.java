/*
 * Binds CatBindPhoneFragment's phone input, submit button and clear icon to its fields, and sends
 * clicks on four views to the fragment's onViewClicked, which switches on the view id. Each view
 * is looked up with findRequiredView, so a layout lacking any of these ids fails binding. unbind
 * nulls the three stored fields.
 */
package com.torvelix.droid.module.account.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mengdie.catter.R;

public class CatBindPhoneFragment$$ViewBinder<T extends CatBindPhoneFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cat_et_bindphone_pass, "field 'mEtBindphone'");
    target.mEtBindphone = finder.castView(view, R.id.cat_et_bindphone_pass, "field 'mEtBindphone'");
    view = finder.findRequiredView(source, R.id.cat_tv_bindphone_sumbit, "field 'mTvBindCode' and method 'onViewClicked'");
    target.mTvBindCode = finder.castView(view, R.id.cat_tv_bindphone_sumbit, "field 'mTvBindCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The icon is stored as well as clicked, since the fragment's text watcher shows, hides and
    // enables it.
    view = finder.findRequiredView(source, R.id.iv_phone_visable, "field 'ivPhoneVisable' and method 'onViewClicked'");
    target.ivPhoneVisable = finder.castView(view, R.id.iv_phone_visable, "field 'ivPhoneVisable'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The login link needs only a click listener; the fragment keeps no field for it.
    view = finder.findRequiredView(source, R.id.cat_tv_phone_login, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This layout reuses the same id name as the email register link on the email screen.
    view = finder.findRequiredView(source, R.id.cat_tv_email_register, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * The two listener-only links have no field to reset.
   */
  @Override
  public void unbind(T target) {
    target.mEtBindphone = null;
    target.mTvBindCode = null;
    target.ivPhoneVisable = null;
  }
}
