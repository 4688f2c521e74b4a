/*
 * Connects the verification dialog's views to its fields and click handler. The code image and the
 * input field are stored on the fragment. Taps on the image and on the confirm button go through
 * debouncing listeners to onViewClicked, which tells them apart by view id. Each required view
 * must exist in the layout, or binding fails with a message naming the field or method. unbind
 * clears the two fields but leaves the listeners on the views.
 */
package com.torvelix.droid.module.account.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mengdie.catter.R;

public class VerifyDialogFragment$$ViewBinder<T extends VerifyDialogFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The image is both a field and a click target, so one lookup serves both.
        view = finder.findRequiredView(source, R.id.iv_bind_code_right, "field 'mIvBindCodeRight' and method 'onViewClicked'");
        target.mIvBindCodeRight = finder.castView(view, R.id.iv_bind_code_right, "field 'mIvBindCodeRight'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.et_verify_code, "field 'mEtVerifyCode'");
        target.mEtVerifyCode = finder.castView(view, R.id.et_verify_code, "field 'mEtVerifyCode'");
        view = finder.findRequiredView(source, R.id.tv_verify_confirm, "method 'onViewClicked'");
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
        target.mIvBindCodeRight = null;
        target.mEtVerifyCode = null;
    }
}
