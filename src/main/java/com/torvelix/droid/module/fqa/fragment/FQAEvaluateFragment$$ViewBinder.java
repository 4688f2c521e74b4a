/*
 * Binds the rating bar, text box and submit button of an FQAEvaluateFragment, and sends taps on
 * the submit button to its no-argument onViewClicked. unbind clears the three fields bind set.
 */
package com.torvelix.droid.module.fqa.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.mengdie.catter.R;

public class FQAEvaluateFragment$$ViewBinder<T extends com.torvelix.droid.module.fqa.fragment.FQAEvaluateFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rb_fqa_evaluate, "field 'mRbFqaEvaluate'");
    target.mRbFqaEvaluate = finder.castView(view, R.id.rb_fqa_evaluate, "field 'mRbFqaEvaluate'");
    view = finder.findRequiredView(source, R.id.et_fqa_evaluate, "field 'mEtFqaEvaluate'");
    target.mEtFqaEvaluate = finder.castView(view, R.id.et_fqa_evaluate, "field 'mEtFqaEvaluate'");
    view = finder.findRequiredView(source, R.id.tv_evaluate_sumbit, "field 'mTvEvaluateSumbit' and method 'onViewClicked'");
    target.mTvEvaluateSumbit = finder.castView(view, R.id.tv_evaluate_sumbit, "field 'mTvEvaluateSumbit'");
    // Debounced, so a quick second tap is ignored while the first is handled. The fragment also
    // keeps the button disabled while the text box is empty, and a disabled view delivers no
    // click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mRbFqaEvaluate = null;
    target.mEtFqaEvaluate = null;
    target.mTvEvaluateSumbit = null;
  }
}
