/*
 * Connects ModifyPhoneFragment to its layout. bind finds each required view by id, stores it in
 * the matching field, and routes clicks on the captcha image and the save button to onViewClicked.
 * unbind clears all five fields again. A missing id makes bind fail with the quoted field
 * description.
 */
package com.torvelix.droid.module.user.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mengdie.catter.R;

public class ModifyPhoneFragment$$ViewBinder<T extends ModifyPhoneFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_account_phone, "field 'mEtAccountPhone'");
    target.mEtAccountPhone = finder.castView(view, R.id.et_account_phone, "field 'mEtAccountPhone'");
    view = finder.findRequiredView(source, R.id.iv_phone_code_right, "field 'mIvPhoneCodeRight' and method 'onViewClicked'");
    target.mIvPhoneCodeRight = finder.castView(view, R.id.iv_phone_code_right, "field 'mIvPhoneCodeRight'");
    // The listener is debounced, so quick repeated taps on the captcha image trigger only one
    // reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_phone_verify, "field 'mEtPhoneVerify'");
    target.mEtPhoneVerify = finder.castView(view, R.id.et_phone_verify, "field 'mEtPhoneVerify'");
    view = finder.findRequiredView(source, R.id.tv_save_phone, "field 'mTvSavePhone' and method 'onViewClicked'");
    target.mTvSavePhone = finder.castView(view, R.id.tv_save_phone, "field 'mTvSavePhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // etAccountPassword gets no click handler; the fragment only reads it and watches its text.
    view = finder.findRequiredView(source, R.id.et_account_password, "field 'etAccountPassword'");
    target.etAccountPassword = finder.castView(view, R.id.et_account_password, "field 'etAccountPassword'");
  }

  @Override public void unbind(T target) {
    target.mEtAccountPhone = null;
    target.mIvPhoneCodeRight = null;
    target.mEtPhoneVerify = null;
    target.mTvSavePhone = null;
    target.etAccountPassword = null;
  }
}
