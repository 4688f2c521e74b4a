/*
 * Binds ModfiyDialogFragment's content and title text views into tvUpdateContent and mtvTitle, and
 * routes clicks on tv_modfiy_submit to the no-argument onViewClicked. unbind nulls the two fields,
 * and the fragment calls it from onDestroyView.
 */
package com.torvelix.droid.module.user.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mengdie.catter.R;

public class ModfiyDialogFragment$$ViewBinder<T extends ModfiyDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_update_content, "field 'tvUpdateContent'");
    target.tvUpdateContent = finder.castView(view, R.id.tv_update_content, "field 'tvUpdateContent'");
    view = finder.findRequiredView(source, R.id.tv_chang_title, "field 'mtvTitle'");
    target.mtvTitle = finder.castView(view, R.id.tv_chang_title, "field 'mtvTitle'");
    // The debounced listener ignores a second tap that arrives straight after the first, so the
    // dismiss-and-finish handler is not run twice in quick succession.
    view = finder.findRequiredView(source, R.id.tv_modfiy_submit, "method 'onViewClicked'");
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
    target.tvUpdateContent = null;
    target.mtvTitle = null;
  }
}
