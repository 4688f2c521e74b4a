/*
 * Binds the seven views of ProfileEditFragment by id. It routes clicks on the email, password and
 * phone rows and on the logout text to onViewClicked. Each listener forwards the clicked view, so
 * onViewClicked tells the sources apart by id. The logout view gets a listener but no field, which
 * is why unbind nulls seven fields.
 */
package com.torvelix.droid.module.user.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mengdie.catter.R;

public class ProfileEditFragment$$ViewBinder<T extends ProfileEditFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_account_email, "field 'email_rl' and method 'onViewClicked'");
        target.email_rl = finder.castView(view, R.id.rl_account_email, "field 'email_rl'");
        // DebouncingOnClickListener drops repeated clicks that arrive before it re-enables itself,
        // so a fast double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_account_password, "field 'password_rl' and method 'onViewClicked'");
        target.password_rl = finder.castView(view, R.id.rl_account_password, "field 'password_rl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_account_phone, "field 'phone_rl' and method 'onViewClicked'");
        target.phone_rl = finder.castView(view, R.id.rl_account_phone, "field 'phone_rl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The name row is bound without a listener, so tapping it does nothing.
        view = finder.findRequiredView(source, R.id.rl_account_name, "field 'name_rl'");
        target.name_rl = finder.castView(view, R.id.rl_account_name, "field 'name_rl'");
        view = finder.findRequiredView(source, R.id.account_name, "field 'mAccountName'");
        target.mAccountName = finder.castView(view, R.id.account_name, "field 'mAccountName'");
        view = finder.findRequiredView(source, R.id.account_phone, "field 'mAccountPhone'");
        target.mAccountPhone = finder.castView(view, R.id.account_phone, "field 'mAccountPhone'");
        view = finder.findRequiredView(source, R.id.account_email, "field 'mAccountEmail'");
        target.mAccountEmail = finder.castView(view, R.id.account_email, "field 'mAccountEmail'");
        // Only the listener is attached here. A missing tv_login_out still fails the bind, because
        // the lookup is required.
        view = finder.findRequiredView(source, R.id.tv_login_out, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * Only the field references are cleared. The click listeners stay attached to their views.
     */
    @Override
    public void unbind(T target) {
        target.email_rl = null;
        target.password_rl = null;
        target.phone_rl = null;
        target.name_rl = null;
        target.mAccountName = null;
        target.mAccountPhone = null;
        target.mAccountEmail = null;
    }
}
