/*
 * Connects SendSmsFragment to its layout. bind finds the back image, the code input, the send-code
 * button and the title and hint texts by id, and stores all five in the fragment's fields; unbind
 * clears them. The back image and the send-code button share one click target,
 * onViewClicked(view), which tells them apart by the clicked view's id.
 */
package com.torvelix.droid.module.account.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvelix.droid.widgets.ButtonTimer;
import com.torvelix.droid.widgets.VerificationCodeInput;
import com.mengdie.catter.R;

public class SendSmsFragment$$ViewBinder<T extends SendSmsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // findRequiredView fails with the quoted description if the id is missing, and castView
        // fails the same way if the view is not of the expected type.
        View backView = (View) finder.findRequiredView(source, R.id.cat_et_bind_back, "field 'mBindBack' and method 'onViewClicked'");
        target.mBindBack = (ImageView) finder.castView(backView, R.id.cat_et_bind_back, "field 'mBindBack'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mVciEtBindCode = (VerificationCodeInput) finder.castView((View) finder.findRequiredView(source, R.id.vci_et_bind_code, "field 'mVciEtBindCode'"), R.id.vci_et_bind_code, "field 'mVciEtBindCode'");
        View codeView = (View) finder.findRequiredView(source, R.id.cdb_bind_code, "field 'mCdbBindCode' and method 'onViewClicked'");
        target.mCdbBindCode = (ButtonTimer) finder.castView(codeView, R.id.cdb_bind_code, "field 'mCdbBindCode'");
        // Clicks go through DebouncingOnClickListener, so a rapid second tap does not send another
        // code request.
        codeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.tvSendCodeTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_send_code_title, "field 'tvSendCodeTitle'"), R.id.tv_send_code_title, "field 'tvSendCodeTitle'");
        target.tvSendCodeHint = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_send_code_hint, "field 'tvSendCodeHint'"), R.id.tv_send_code_hint, "field 'tvSendCodeHint'");
    }

    @Override
    public void unbind(T target) {

        target.mBindBack = null;
        target.mVciEtBindCode = null;
        target.mCdbBindCode = null;
        target.tvSendCodeTitle = null;
        target.tvSendCodeHint = null;
    }
}
