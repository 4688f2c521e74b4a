/*
 * Connects WelfareDialogFragment to its inflated view. bind looks up the title and time text views
 * by id, assigns them to the fragment's fields, and attaches a click listener to the bottom area
 * that calls onViewClicked. unbind clears the two fields.
 */
package com.torvelix.droid.module.home.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mengdie.catter.R;

public class WelfareDialogFragment$$ViewBinder<T extends com.torvelix.droid.module.home.dialog.WelfareDialogFragment> implements
        ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // findRequiredView fails with the given field description when the id is missing from
        // source, so the layout must contain both text views and the bottom area.
        target.mTvWelfareTitle = finder.castView(finder.findRequiredView(source, R.id.tv_welfare_title,
                "field 'mTvWelfareTitle'"), R.id.tv_welfare_title, "field 'mTvWelfareTitle'");
        target.mTvWelfareTime = finder.castView(finder.findRequiredView(source, R.id.tv_welfare_time,
                "field 'mTvWelfareTime'"), R.id.tv_welfare_time, "field 'mTvWelfareTime'");
        ((View) finder.findRequiredView(source, R.id.ll_dialog_bottom, "method 'onViewClicked'")).setOnClickListener(
                new DebouncingOnClickListener() {

                    // DebouncingOnClickListener ignores further clicks until the current one has
                    // been handled, so a fast double tap reaches onViewClicked once.
                    @Override
                    public void doClick(View view) {

                        target.onViewClicked();
                    }
                });
    }

    @Override
    public void unbind(T target) {

        // Only the two field references are cleared here.
        target.mTvWelfareTitle = null;
        target.mTvWelfareTime = null;
    }
}
