/*
 * Connects ModifyPasswordFragment to its layout. bind looks up each view by id and casts it into
 * the matching field. It also attaches click listeners to the captcha image, the clear icon and
 * the save button, and all three forward to the one onViewClicked dispatcher. unbind clears every
 * field that bind set, so bind must run before the fragment touches these views.
 */
package com.torvelix.droid.module.user.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mengdie.catter.R;

public class ModifyPasswordFragment$$ViewBinder<T extends ModifyPasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout lacks this id, so a
    // removed or renamed view shows up at bind time rather than as a null field later.
    view = finder.findRequiredView(source, R.id.et_account_used_password, "field 'mEtAccountUsedPassword'");
    target.mEtAccountUsedPassword = finder.castView(view, R.id.et_account_used_password, "field 'mEtAccountUsedPassword'");
    view = finder.findRequiredView(source, R.id.et_account_password, "field 'mEtAccountPassword'");
    target.mEtAccountPassword = finder.castView(view, R.id.et_account_password, "field 'mEtAccountPassword'");
    view = finder.findRequiredView(source, R.id.et_account_password_new, "field 'mEtAccountPasswordNew'");
    target.mEtAccountPasswordNew = finder.castView(view, R.id.et_account_password_new, "field 'mEtAccountPasswordNew'");
    view = finder.findRequiredView(source, R.id.verification_code_et, "field 'mVerificationCodeEt'");
    target.mVerificationCodeEt = finder.castView(view, R.id.verification_code_et, "field 'mVerificationCodeEt'");
    view = finder.findRequiredView(source, R.id.im_verification_code, "field 'mImVerificationCode' and method 'onViewClicked'");
    target.mImVerificationCode = finder.castView(view, R.id.im_verification_code, "field 'mImVerificationCode'");
    // DebouncingOnClickListener drops a click that arrives too soon after the previous one, so a
    // fast double tap on the image fires onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.im_et_x, "field 'imEtX' and method 'onViewClicked'");
    target.imEtX = finder.castView(view, R.id.im_et_x, "field 'imEtX'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_save_pass, "field 'tvSavePass' and method 'onViewClicked'");
    target.tvSavePass = finder.castView(view, R.id.tv_save_pass, "field 'tvSavePass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Setting every field to null drops the fragment's references to the views that bind stored
    // above.
    target.mEtAccountUsedPassword = null;
    target.mEtAccountPassword = null;
    target.mEtAccountPasswordNew = null;
    target.mVerificationCodeEt = null;
    target.mImVerificationCode = null;
    target.imEtX = null;
    target.tvSavePass = null;
  }
}
