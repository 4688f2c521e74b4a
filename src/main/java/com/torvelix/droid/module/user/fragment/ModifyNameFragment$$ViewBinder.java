/*
 * Binds ModifyNameFragment's single text field to the et_account_user_name view. bind looks the
 * view up and casts it, and unbind clears the field so the fragment no longer holds the view.
 */
package com.torvelix.droid.module.user.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.mengdie.catter.R;

public class ModifyNameFragment$$ViewBinder<T extends ModifyNameFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_account_user_name, "field 'mEtAccountUserName'");
        target.mEtAccountUserName = finder.castView(view, R.id.et_account_user_name, "field 'mEtAccountUserName'");
    }

    @Override
    public void unbind(T target) {
        target.mEtAccountUserName = null;
    }
}
