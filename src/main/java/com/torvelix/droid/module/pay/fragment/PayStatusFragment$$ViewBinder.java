/*
 * Binds the pay-status layout to the fragment: both result panels are looked up and stored in the
 * fragment's fields, and both result buttons get debounced click listeners that pass the clicked
 * view to its onViewClicked, where the view id picks the action.
 */
package com.torvelix.droid.module.pay.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mengdie.catter.R;

public class PayStatusFragment$$ViewBinder<T extends PayStatusFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is missing from the layout, and the quoted text
        // names the field or method in that error message.
        View view = (View)finder.findRequiredView(source, R.id.ll_pay_success, "field \'mLlPaySuccess\'");
        target.mLlPaySuccess = (LinearLayout)finder.castView(view, R.id.ll_pay_success, "field \'mLlPaySuccess\'");
        view = (View)finder.findRequiredView(source, R.id.ll_pay_faile, "field \'mLlPayFaile\'");
        target.mLlPayFaile = (LinearLayout)finder.castView(view, R.id.ll_pay_faile, "field \'mLlPayFaile\'");
        view = (View)finder.findRequiredView(source, R.id.tv_pay_success, "method \'onViewClicked\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.tv_pay_faile, "method \'onViewClicked\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the panel fields are cleared; the click listeners stay on the views.
        target.mLlPaySuccess = null;
        target.mLlPayFaile = null;
    }
}
