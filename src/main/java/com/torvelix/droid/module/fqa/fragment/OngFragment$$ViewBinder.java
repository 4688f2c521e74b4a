/*
 * Binds the list and the pull-to-refresh container of an OngFragment by id and clears both on
 * unbind. Neither gets a listener here; the fragment adds its own item listener.
 */
package com.torvelix.droid.module.fqa.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.liaoinstan.springview.widget.SpringView;
import com.mengdie.catter.R;

public class OngFragment$$ViewBinder<T extends com.torvelix.droid.module.fqa.fragment.OngFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_fqa_list, "field 'mRvFqaList'");
    target.mRvFqaList = finder.castView(view, R.id.rv_fqa_list, "field 'mRvFqaList'");
    view = finder.findRequiredView(source, R.id.sv_all_fqa, "");
    target.mSvAllFqa = finder.castView(view, R.id.sv_all_fqa, "");
  }

  @Override
  public void unbind(T target) {
    target.mRvFqaList = null;
    target.mSvAllFqa = null;
  }
}
