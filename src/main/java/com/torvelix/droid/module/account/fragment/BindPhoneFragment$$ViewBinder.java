/*
 * Connects BindPhoneFragment's annotated fields to views in its inflated layout and sends clicks
 * on three of those views to the fragment's onViewClicked. bind looks up each id with
 * findRequiredView, casts the view to the field's type and stores it, so it can only run once the
 * layout exists. unbind clears the same six fields so the fragment no longer holds views after
 * they are gone.
 */
package com.torvelix.droid.module.account.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvelix.droid.widgets.ButtonTimer;
import com.torvelix.droid.widgets.VerificationCodeInput;
import com.mengdie.catter.R;

public class BindPhoneFragment$$ViewBinder<T extends BindPhoneFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted description
    // names the field in that failure message.
    view = finder.findRequiredView(source, R.id.et_bind_code, "field 'mEtBindCode'");
    target.mEtBindCode = finder.castView(view, R.id.et_bind_code, "field 'mEtBindCode'");
    view = finder.findRequiredView(source, R.id.et_bind_phone, "field 'mEtBindphone'");
    target.mEtBindphone = finder.castView(view, R.id.et_bind_phone, "field 'mEtBindphone'");
    // This view is both stored in a field and given a click listener, so its description names
    // both.
    view = finder.findRequiredView(source, R.id.tv_bind_sumbit, "field 'mTvBindCode' and method 'onViewClicked'");
    target.mTvBindCode = finder.castView(view, R.id.tv_bind_sumbit, "field 'mTvBindCode'");
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a double tap does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_bind_code_right, "field 'mIvBindCode' and method 'onViewClicked'");
    target.mIvBindCode = finder.castView(view, R.id.iv_bind_code_right, "field 'mIvBindCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The code input keeps no click listener; the fragment listens for its completion instead.
    view = finder.findRequiredView(source, R.id.vci_et_bind_code, "field 'mVciEtBindCode'");
    target.mVciEtBindCode = finder.castView(view, R.id.vci_et_bind_code, "field 'mVciEtBindCode'");
    view = finder.findRequiredView(source, R.id.cdb_bind_code, "field 'mCdbBindCode' and method 'onViewClicked'");
    target.mCdbBindCode = finder.castView(view, R.id.cdb_bind_code, "field 'mCdbBindCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are reset; the click listeners stay on the views and are dropped along with
   * the view hierarchy.
   */
  @Override
  public void unbind(T target) {
    target.mEtBindCode = null;
    target.mEtBindphone = null;
    target.mTvBindCode = null;
    target.mIvBindCode = null;
    target.mVciEtBindCode = null;
    target.mCdbBindCode = null;
  }
}
