/*
 * Connects MessageDetailsFragment's annotated fields to the views in a layout and sends clicks on
 * two of them to its onViewClicked. bind looks up each required view by id in source, casts it to
 * the field's type and stores it on target. unbind later clears those same six fields. bind must
 * run after the layout is inflated, because each lookup needs its view to be present.
 */
package com.torvelix.droid.module.user.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mengdie.catter.R;

public class MessageDetailsFragment$$ViewBinder<T extends MessageDetailsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is absent, and the quoted
        // text names the field in that failure's message.
        view = finder.findRequiredView(source, R.id.rv_details_list, "field 'mRvDetailsList'");
        target.mRvDetailsList = finder.castView(view, R.id.rv_details_list, "field 'mRvDetailsList'");
        view = finder.findRequiredView(source, R.id.cb_details_check, "field 'mCbDetailsCheck' and method 'onViewClicked'");
        target.mCbDetailsCheck = finder.castView(view, R.id.cb_details_check, "field 'mCbDetailsCheck'");
        // The select-all checkbox and the delete row share one handler, and the target tells them
        // apart by view id. The debouncing listener drops repeat clicks that arrive in quick
        // succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_message_delete, "field 'mRlMessageDelete' and method 'onViewClicked'");
        target.mRlMessageDelete = finder.castView(view, R.id.rl_message_delete, "field 'mRlMessageDelete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_details_bottom, "field 'mRlDetailsBottom'");
        target.mRlDetailsBottom = finder.castView(view, R.id.rl_details_bottom, "field 'mRlDetailsBottom'");
        view = finder.findRequiredView(source, R.id.sv_detail_message, "field 'mSvDetailMessage'");
        target.mSvDetailMessage = finder.castView(view, R.id.sv_detail_message, "field 'mSvDetailMessage'");
        view = finder.findRequiredView(source, R.id.tv_message_null, "field 'tvMessageNull'");
        target.tvMessageNull = finder.castView(view, R.id.tv_message_null, "field 'tvMessageNull'");
    }

    @Override
    public void unbind(T target) {
        // Clearing each field stops the fragment from holding views after its layout is gone.
        target.mRvDetailsList = null;
        target.mCbDetailsCheck = null;
        target.mRlMessageDelete = null;
        target.mRlDetailsBottom = null;
        target.mSvDetailMessage = null;
        target.tvMessageNull = null;
    }
}
