/*
 * Binds the phone code screen's views. The code input and the countdown button become fragment
 * fields, and taps on the countdown button and the submit button go through debouncing listeners
 * to onViewClicked. Each lookup requires the view to exist in the layout. unbind clears both
 * fields so no view references outlive the view.
 */
package com.torvelix.droid.module.account.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvelix.droid.widgets.ButtonTimer;
import com.torvelix.droid.widgets.VerificationCodeInput;
import com.mengdie.catter.R;

public class BindPhoneCodeFragment$$ViewBinder<T extends BindPhoneCodeFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.vci_et_bind_code, "field 'mVciEtBindCode'");
        target.mVciEtBindCode = finder.castView(view, R.id.vci_et_bind_code, "field 'mVciEtBindCode'");
        // The countdown button is looked up once and used both for its field and for its click
        // listener.
        view = finder.findRequiredView(source, R.id.cdb_bind_code, "field 'mCdbBindCode' and method 'onViewClicked'");
        target.mCdbBindCode = finder.castView(view, R.id.cdb_bind_code, "field 'mCdbBindCode'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_bind_code_sumbit, "method 'onViewClicked'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
    }

    @Override
    public void unbind(T target) {
        target.mVciEtBindCode = null;
        target.mCdbBindCode = null;
    }
}
