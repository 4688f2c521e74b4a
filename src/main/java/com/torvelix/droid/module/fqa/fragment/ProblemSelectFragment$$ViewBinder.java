/*
 * Looks up the required RecyclerView rv_problem_list in the source, casts it and stores it in the
 * fragment's mRvProblemList; unbind clears that field so the fragment stops holding the view.
 */
package com.torvelix.droid.module.fqa.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.mengdie.catter.R;

public class ProblemSelectFragment$$ViewBinder<T extends ProblemSelectFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_problem_list, "field 'mRvProblemList'");
    target.mRvProblemList = finder.castView(view, R.id.rv_problem_list, "field 'mRvProblemList'");
  }

  @Override
  public void unbind(T target) {
    target.mRvProblemList = null;
  }
}
