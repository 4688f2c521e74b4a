/*
 * Binds PackagePayDialogFragment's views from the source. tv_pay_status, rb_pay_alipay and
 * rb_pay_wxpay are cast into its fields. The two radio buttons, plus iv_pay_close and
 * iv_recharge_pay, each get a debouncing click listener that calls the same onViewClicked, which
 * tells them apart by id. Every id is required.
 */
package com.torvelix.droid.module.pay.dialog;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mengdie.catter.R;

public class PackagePayDialogFragment$$ViewBinder<T extends PackagePayDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_pay_status, "field 'mTvPayStatus'");
    target.mTvPayStatus = finder.castView(view, R.id.tv_pay_status, "field 'mTvPayStatus'");
    // The same looked-up view both fills the field and receives the listener, so a single lookup
    // serves both.
    view = finder.findRequiredView(source, R.id.rb_pay_alipay, "field 'mRbPayAlipay' and method 'onViewClicked'");
    target.mRbPayAlipay = finder.castView(view, R.id.rb_pay_alipay, "field 'mRbPayAlipay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_pay_wxpay, "field 'mRbPayWxpay' and method 'onViewClicked'");
    target.mRbPayWxpay = finder.castView(view, R.id.rb_pay_wxpay, "field 'mRbPayWxpay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The close and pay views have no field; they are only wired for clicks.
    view = finder.findRequiredView(source, R.id.iv_pay_close, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_recharge_pay, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the three fields only; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mTvPayStatus = null;
    target.mRbPayAlipay = null;
    target.mRbPayWxpay = null;
  }
}
