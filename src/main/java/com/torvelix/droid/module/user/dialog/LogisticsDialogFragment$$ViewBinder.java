/*
 * Connects LogisticsDialogFragment to its layout. bind finds the carrier-name, tracking-number and
 * content text views, casts them into the target's fields, and routes clicks on tv_modfiy_submit
 * to onViewClicked; unbind clears the three fields.
 */
package com.torvelix.droid.module.user.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mengdie.catter.R;

public class LogisticsDialogFragment$$ViewBinder<T extends LogisticsDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_logistics_name, "field 'mTvLogisticsName'");
    // findRequiredView fails with the given description if the id is missing from the layout, and
    // castView narrows the found view to the field's TextView type. The same pattern repeats for
    // each field below.
    target.mTvLogisticsName = finder.castView(view, R.id.tv_logistics_name, "field 'mTvLogisticsName'");
    view = finder.findRequiredView(source, R.id.tv_logistics_number, "field 'mTvLogisticsNumber'");
    target.mTvLogisticsNumber = finder.castView(view, R.id.tv_logistics_number, "field 'mTvLogisticsNumber'");
    view = finder.findRequiredView(source, R.id.tv_logistics_content, "field 'mTvLogisticsContent'");
    target.mTvLogisticsContent = finder.castView(view, R.id.tv_logistics_content, "field 'mTvLogisticsContent'");
    view = finder.findRequiredView(source, R.id.tv_modfiy_submit, "method 'onViewClicked'");
    // A debounced listener, so a second tap that arrives straight after the first is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v
      ) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Dropping the references lets the detached views be collected once the fragment's view is
    // gone.
    target.mTvLogisticsName = null;
    target.mTvLogisticsNumber = null;
    target.mTvLogisticsContent = null;
  }
}
