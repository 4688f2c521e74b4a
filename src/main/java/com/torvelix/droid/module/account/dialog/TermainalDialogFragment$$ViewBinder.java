/*
 * Looks up the terminal list RecyclerView in the dialog's view and stores it in the fragment's
 * field, and binding fails if that view is absent from the layout. unbind sets the field back to
 * null so the fragment keeps no reference to the destroyed view.
 */
package com.torvelix.droid.module.account.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.mengdie.catter.R;

public class TermainalDialogFragment$$ViewBinder<T extends TermainalDialogFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_termainal_list, "field 'mRvTermainalList'");
        target.mRvTermainalList = finder.castView(view, R.id.rv_termainal_list, "field 'mRvTermainalList'");
    }

    @Override
    public void unbind(T target) {
        target.mRvTermainalList = null;
    }
}
