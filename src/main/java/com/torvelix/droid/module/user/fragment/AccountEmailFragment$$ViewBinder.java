/*
 * Connects AccountEmailFragment to its layout. bind finds the email, verify code and password
 * inputs, the code image and the save button, and stores each in the fragment's fields. Clicks on
 * the image and the save button are routed to onViewClicked. unbind clears all five fields but not
 * the listeners.
 */
package com.torvelix.droid.module.user.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mengdie.catter.R;

public class AccountEmailFragment$$ViewBinder<T extends AccountEmailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_account_email, "field 'mEtAccountEmail'");
    target.mEtAccountEmail = finder.castView(view, R.id.et_account_email, "field 'mEtAccountEmail'");
    view = finder.findRequiredView(source, R.id.et_email_verify, "field 'mEtEmailVerify'");
    target.mEtEmailVerify = finder.castView(view, R.id.et_email_verify, "field 'mEtEmailVerify'");
    // One lookup serves both the field and the listener. The debouncing listener drops rapid
    // repeat taps. A missing id or a view of another type makes findRequiredView or castView throw
    // with the field named.
    view = finder.findRequiredView(source, R.id.iv_email_code_right, "field 'mIvCode' and method 'onViewClicked'");
    target.mIvCode = finder.castView(view, R.id.iv_email_code_right, "field 'mIvCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_save_email, "field 'mTvSaveEmail' and method 'onViewClicked'");
    target.mTvSaveEmail = finder.castView(view, R.id.tv_save_email, "field 'mTvSaveEmail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.et_email_password, "field 'mEtEmailPassword'");
    target.mEtEmailPassword = finder.castView(view, R.id.et_email_password, "field 'mEtEmailPassword'");
  }

  @Override public void unbind(T target) {
    target.mEtAccountEmail = null;
    target.mEtEmailVerify = null;
    target.mIvCode = null;
    target.mTvSaveEmail = null;
    target.mEtEmailPassword = null;
  }
}
