/*
 * Connects PasswordRetrievalFragment to its layout. bind finds the two password inputs and the
 * submit view by id and stores the inputs in the fragment's fields; unbind clears those fields
 * again.
 */
package com.torvelix.droid.module.account.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mengdie.catter.R;

public class PasswordRetrievalFragment$$ViewBinder<T extends PasswordRetrievalFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        target.mEtPassword = finder.castView((View) finder.findRequiredView(source, R.id.et_back_password, "field 'mEtPassword'"), R.id.et_back_password, "field 'mEtPassword'");
        target.mEtNewPassword = finder.castView((View) finder.findRequiredView(source, R.id.et_back_password_new, "field 'mEtNewPassword'"), R.id.et_back_password_new, "field 'mEtNewPassword'");
        // The submit view is not kept in a field. It is looked up only so that a click on it can
        // call onViewClicked, and a missing view fails here with the quoted description.
        View submitView =(View)finder.findRequiredView(source, R.id.tv_back_sumbit, "method 'onViewClicked'");

        ((View)submitView).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mEtPassword = null;
        target.mEtNewPassword = null;
    }
}
