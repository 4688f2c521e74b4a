/*
 * Looks up the three views of ModifySmsCodeFragment by resource id and assigns them to its
 * package-private fields. unbind clears the same three fields to null.
 */
package com.torvelix.droid.module.user.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.mengdie.catter.R;

public class ModifySmsCodeFragment$$ViewBinder<T extends ModifySmsCodeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is absent from source, so
        // each of these views must exist in the layout.
        view = finder.findRequiredView(source, R.id.vci_et_bind_code, "field 'mVciEtBindCode'");
        target.mVciEtBindCode = finder.castView(view, R.id.vci_et_bind_code, "field 'mVciEtBindCode'");
        view = finder.findRequiredView(source, R.id.cdb_bind_code, "field 'cdbBindCode'");
        target.cdbBindCode = finder.castView(view, R.id.cdb_bind_code, "field 'cdbBindCode'");
        view = finder.findRequiredView(source, R.id.tv_num, "field 'mNumText'");
        target.mNumText = finder.castView(view, R.id.tv_num, "field 'mNumText'");
    }

    @Override
    public void unbind(T target) {
        target.mVciEtBindCode = null;
        target.cdbBindCode = null;
        target.mNumText = null;
    }
}
