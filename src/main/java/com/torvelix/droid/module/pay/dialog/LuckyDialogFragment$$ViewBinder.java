/*
 * Binds LuckyDialogFragment's views. The tv_lucky_title view is cast into mTvLuckyTitle, and
 * clicks on the tv_lucky_cofirm view are forwarded to onViewClicked through a debouncing listener.
 * Both ids are required in the source.
 */
package com.torvelix.droid.module.pay.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mengdie.catter.R;

public class LuckyDialogFragment$$ViewBinder<T extends LuckyDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_lucky_title, "field 'mTvLuckyTitle'");
    target.mTvLuckyTitle = finder.castView(view, R.id.tv_lucky_title, "field 'mTvLuckyTitle'");
    view = finder.findRequiredView(source, R.id.tv_lucky_cofirm, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the field is cleared; the click listener stays on its view.
   */
  @Override public void unbind(T target) {
    target.mTvLuckyTitle = null;
  }
}
