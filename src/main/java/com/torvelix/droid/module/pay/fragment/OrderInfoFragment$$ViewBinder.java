/*
 * Connects an OrderInfoFragment's layout to its view fields and its click handler. bind looks up
 * each view by resource id in the given source, casts it to the field's widget type and stores it
 * on the target. It then attaches click listeners to the address row and the submit button, and
 * both forward to target.onViewClicked. unbind clears the ten stored view fields, so bind must run
 * before the fragment reads any of them.
 */
package com.torvelix.droid.module.pay.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mengdie.catter.R;

public class OrderInfoFragment$$ViewBinder<T extends OrderInfoFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted description if the id is missing from the source, and
    // castView reports a wrong widget type with the same text, so renaming or retyping a view in
    // the layout fails here at bind time.
    target.mTvPackageName = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.tv_package_name, "field 'mTvPackageName'"), R.id.tv_package_name, "field 'mTvPackageName'");
    target.mTvPackageGift = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.tv_package_gift, "field 'mTvPackageGift'"), R.id.tv_package_gift, "field 'mTvPackageGift'");
    target.mTvPackageMoney = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.tv_package_money, "field 'mTvPackageMoney'"), R.id.tv_package_money, "field 'mTvPackageMoney'");
    target.mTvPackageType = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.tv_package_type, "field 'mTvPackageType'"), R.id.tv_package_type, "field 'mTvPackageType'");
    target.mTvOrderNumber = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.tv_order_number, "field 'mTvOrderNumber'"), R.id.tv_order_number, "field 'mTvOrderNumber'");
    target.mTvOrderPrice = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.tv_order_price, "field 'mTvOrderPrice'"), R.id.tv_order_price, "field 'mTvOrderPrice'");
    target.mEtOrderName = finder.<EditText>castView((View) finder.findRequiredView(source, R.id.et_order_name, "field 'mEtOrderName'"), R.id.et_order_name, "field 'mEtOrderName'");
    target.mEtOrderPhoneNumber = finder.<EditText>castView((View) finder.findRequiredView(source, R.id.et_order_phone_number, "field 'mEtOrderPhoneNumber'"), R.id.et_order_phone_number, "field 'mEtOrderPhoneNumber'");
    target.mTvOrderCity = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.tv_order_city, "field 'mTvOrderCity'"), R.id.tv_order_city, "field 'mTvOrderCity'");
    target.mEtOrderAddressDetail = finder.<EditText>castView((View) finder.findRequiredView(source, R.id.et_order_address_detail, "field 'mEtOrderAddressDetail'"), R.id.et_order_address_detail, "field 'mEtOrderAddressDetail'");
    // One local is reused for both click targets because neither view is kept as a field on the
    // fragment.
    View view;
    view = finder.findRequiredView(source, R.id.rl_order_address, "method 'onViewClicked'");
    // DebouncingOnClickListener drops further clicks until the main thread has run again, so a
    // fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The submit button shares the handler with the address row; onViewClicked tells them apart by
    // view id.
    view = finder.findRequiredView(source, R.id.tv_order_sumbit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay attached to the
    // views.
    target.mTvPackageName = null;
    target.mTvPackageGift = null;
    target.mTvPackageMoney = null;
    target.mTvPackageType = null;
    target.mTvOrderNumber = null;
    target.mTvOrderPrice = null;
    target.mEtOrderName = null;
    target.mEtOrderPhoneNumber = null;
    target.mTvOrderCity = null;
    target.mEtOrderAddressDetail = null;
  }
}
