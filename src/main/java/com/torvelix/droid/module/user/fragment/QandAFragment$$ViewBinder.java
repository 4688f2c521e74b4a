/*
 * Binds the tab strip, the pager and three layouts of QandAFragment by id, and sends clicks on the
 * submit layout to its no-argument onViewClicked. unbind clears the same five fields.
 */
package com.torvelix.droid.module.user.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mengdie.catter.R;

public class QandAFragment$$ViewBinder<T extends QandAFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tl_fqa_top, "");
        target.mTlFqaTop = finder.castView(view, R.id.tl_fqa_top, "");
        view = finder.findRequiredView(source, R.id.vp_fqa_bottom, "field 'mVpFqaBottom'");
        target.mVpFqaBottom = finder.castView(view, R.id.vp_fqa_bottom, "field 'mVpFqaBottom'");
        // The info and null layouts are both required, since the fragment switches between them on
        // each EmailHolder event.
        view = finder.findRequiredView(source, R.id.rl_fqa_info, "field 'mRlFqaInfo'");
        target.mRlFqaInfo = finder.castView(view, R.id.rl_fqa_info, "field 'mRlFqaInfo'");
        view = finder.findRequiredView(source, R.id.rl_fqa_null, "field 'mRlFqaNull'");
        target.mRlFqaNull = finder.castView(view, R.id.rl_fqa_null, "field 'mRlFqaNull'");
        view = finder.findRequiredView(source, R.id.rl_fqa_submit, "field 'mRlFqaSubmit' and method 'onViewClicked'");
        target.mRlFqaSubmit = finder.castView(view, R.id.rl_fqa_submit, "field 'mRlFqaSubmit'");
        // The clicked view is not passed on, because onViewClicked takes no argument and has only
        // this one source.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
    }

    /**
     * Only the five field references are cleared. The submit listener stays on its view.
     */
    @Override
    public void unbind(T target) {
        target.mTlFqaTop = null;
        target.mVpFqaBottom = null;
        target.mRlFqaInfo = null;
        target.mRlFqaNull = null;
        target.mRlFqaSubmit = null;
    }
}
