/*
 * Assigns the activity RecyclerView from the inflated view to ActivityFragment's field on bind,
 * failing with the field name if the id is missing, and clears that field on unbind.
 */
package com.torvelix.droid.module.home.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.mengdie.catter.R;

public class ActivityFragment$$ViewBinder<T extends com.torvelix.droid.module.home.fragment.ActivityFragment> implements
        ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        target.mRvActivityList = finder.castView(finder.findRequiredView(source, R.id.rv_activity_list,
                "field 'mRvActivityList'"), R.id.rv_activity_list, "field 'mRvActivityList'");
    }

    @Override
    public void unbind(T target) {

        target.mRvActivityList = null;
    }
}
