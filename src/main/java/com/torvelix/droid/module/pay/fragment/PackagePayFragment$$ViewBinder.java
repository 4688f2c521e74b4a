/*
 * Connects a PackagePayFragment's layout to its view fields and its click handler. bind finds each
 * view by resource id, casts it and stores it on the target, then hooks the submit button and the
 * two payment rows to target.onViewClicked through click listeners. unbind clears the eight stored
 * fields.
 */
package com.torvelix.droid.module.pay.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mengdie.catter.R;

public class PackagePayFragment$$ViewBinder<T extends PackagePayFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup fails with the quoted description if the id is missing or the widget type
    // differs, so layout mismatches surface when bind runs.
    target.mIvPackageType = finder.<ImageView>castView((View) finder.findRequiredView(source, R.id.iv_package_type, "field 'mIvPackageType'"), R.id.iv_package_type, "field 'mIvPackageType'");
    target.mTvPackageMoney = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.tv_package_money, "field 'mTvPackageMoney'"), R.id.tv_package_money, "field 'mTvPackageMoney'");
    target.mTvPackageName = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.tv_package_name, "field 'mTvPackageName'"), R.id.tv_package_name, "field 'mTvPackageName'");
    target.mTvPackageDesc = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.tv_package_desc, "field 'mTvPackageDesc'"), R.id.tv_package_desc, "field 'mTvPackageDesc'");
    target.mIvPackTimeHot = finder.<ImageView>castView((View) finder.findRequiredView(source, R.id.iv_pack_time_hot, "field 'mIvPackTimeHot'"), R.id.iv_pack_time_hot, "field 'mIvPackTimeHot'");
    target.mRbPayAlipay = finder.<RadioButton>castView((View) finder.findRequiredView(source, R.id.rb_pay_alipay, "field 'mRbPayAlipay'"), R.id.rb_pay_alipay, "field 'mRbPayAlipay'");
    target.mRbPayWxpay = finder.<RadioButton>castView((View) finder.findRequiredView(source, R.id.rb_pay_wxpay, "field 'mRbPayWxpay'"), R.id.rb_pay_wxpay, "field 'mRbPayWxpay'");
    View view;
    // The submit button is both stored and clickable; the description names both uses, so a
    // failure message covers either.
    view = finder.findRequiredView(source, R.id.cat_tv_login_sumbit, "field 'mCatTvLoginSumbit' and method 'onViewClicked'");
    target.mCatTvLoginSumbit = finder.<TextView>castView(view, R.id.cat_tv_login_sumbit, "field 'mCatTvLoginSumbit'");
    // Taps closer together than one main-thread pass are dropped, so submit cannot fire twice from
    // a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The payment rows are only hooked for clicks and are never stored on the fragment.
    view = finder.findRequiredView(source, R.id.rl_pay_alipay, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_pay_wxpay, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listeners stay attached to the views.
    target.mIvPackageType = null;
    target.mTvPackageMoney = null;
    target.mTvPackageName = null;
    target.mTvPackageDesc = null;
    target.mIvPackTimeHot = null;
    target.mRbPayAlipay = null;
    target.mRbPayWxpay = null;
    target.mCatTvLoginSumbit = null;
  }
}
