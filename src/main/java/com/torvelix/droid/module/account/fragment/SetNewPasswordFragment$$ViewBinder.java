/*
 * Binds the reset-password screen's input field and submit view onto the fragment's fields. Clicks
 * on the submit view go to onViewClicked through a listener that drops rapid repeat taps. bind
 * must run before the fragment touches either field, and unbind clears both references.
 */
package com.torvelix.droid.module.account.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mengdie.catter.R;

public class SetNewPasswordFragment$$ViewBinder<T extends SetNewPasswordFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description in its message when the layout lacks the
        // id, so a renamed layout id shows up at bind time rather than later as a null field.
        view = finder.findRequiredView(source, R.id.cat_et_forgot_password, "field 'catEtForgotPassword'");
        target.catEtForgotPassword = finder.castView(view, R.id.cat_et_forgot_password, "field 'catEtForgotPassword'");
        view = finder.findRequiredView(source, R.id.cat_tv_reset_password_success, "field 'catTvResetPasswordSuccess' and method 'onViewClicked'");
        target.catTvResetPasswordSuccess = finder.castView(view, R.id.cat_tv_reset_password_success, "field 'catTvResetPasswordSuccess'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.catEtForgotPassword = null;
        target.catTvResetPasswordSuccess = null;
    }
}
