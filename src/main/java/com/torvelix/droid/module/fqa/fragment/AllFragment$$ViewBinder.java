/*
 * Binds the ticket list and its pull-to-refresh container onto AllFragment, failing at bind time
 * if the layout lacks either id; unbind clears both fields.
 */
package com.torvelix.droid.module.fqa.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.mengdie.catter.R;

public class AllFragment$$ViewBinder<T extends AllFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_fqa_list, "field 'mRvFqaList'");
        target.mRvFqaList = finder.castView(view, R.id.rv_fqa_list, "field 'mRvFqaList'");
        // The empty description only shortens the error text raised when sv_all_fqa is missing.
        view = finder.findRequiredView(source, R.id.sv_all_fqa, "");
        target.mSvAllFqa = finder.castView(view, R.id.sv_all_fqa, "");
    }

    @Override
    public void unbind(T target) {
        target.mRvFqaList = null;
        target.mSvAllFqa = null;
    }
}
