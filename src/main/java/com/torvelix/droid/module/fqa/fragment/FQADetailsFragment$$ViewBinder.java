/*
 * Connects the views of the work order details screen to the fields of an FQADetailsFragment, and
 * sends taps on its three text buttons to onViewClicked. bind finds each view by id in the source,
 * casts it to the field's type and stores it on the target. unbind clears the same six fields, so
 * the fragment keeps no views afterwards.
 */
package com.torvelix.droid.module.fqa.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.mengdie.catter.R;

public class FQADetailsFragment$$ViewBinder<T extends com.torvelix.droid.module.fqa.fragment.FQADetailsFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not in the inflated layout, and the quoted field and
    // method names appear in its message, so every id bound here must exist in that layout.
    view = finder.findRequiredView(source, R.id.tv_fqa_cancel, "field 'mTvFqaCancel' and method 'onViewClicked'");
    target.mTvFqaCancel = finder.castView(view, R.id.tv_fqa_cancel, "field 'mTvFqaCancel'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap starts the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fqa_continue, "field 'mTvFqaContinue' and method 'onViewClicked'");
    target.mTvFqaContinue = finder.castView(view, R.id.tv_fqa_continue, "field 'mTvFqaContinue'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fqa_evaluate, "field 'mTvFqaEvaluate' and method 'onViewClicked'");
    target.mTvFqaEvaluate = finder.castView(view, R.id.tv_fqa_evaluate, "field 'mTvFqaEvaluate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The two button rows and the list get no listener; only their references are stored.
    view = finder.findRequiredView(source, R.id.ll_details_btn, "field 'mLlDetailsBtn'");
    target.mLlDetailsBtn = finder.castView(view, R.id.ll_details_btn, "field 'mLlDetailsBtn'");
    view = finder.findRequiredView(source, R.id.rl_details_btn, "field 'mRlDetailsBtn'");
    target.mRlDetailsBtn = finder.castView(view, R.id.rl_details_btn, "field 'mRlDetailsBtn'");
    view = finder.findRequiredView(source, R.id.rv_details_list, "field 'mRvDetailsList'");
    target.mRvDetailsList = finder.castView(view, R.id.rv_details_list, "field 'mRvDetailsList'");
  }

  /**
   * Clears exactly the fields bind set, so nothing here outlives the fragment's view.
   */
  @Override
  public void unbind(T target) {
    target.mTvFqaCancel = null;
    target.mTvFqaContinue = null;
    target.mTvFqaEvaluate = null;
    target.mLlDetailsBtn = null;
    target.mRlDetailsBtn = null;
    target.mRvDetailsList = null;
  }
}
