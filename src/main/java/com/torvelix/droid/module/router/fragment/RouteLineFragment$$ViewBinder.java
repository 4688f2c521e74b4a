/*
 * Finds the required RecyclerView with id rv_route_state in the given source and stores it in the
 * fragment's mRvRouteState field, clearing that field again on unbind.
 */
package com.torvelix.droid.module.router.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mengdie.catter.R;

public class RouteLineFragment$$ViewBinder<T extends com.torvelix.droid.module.router.fragment.RouteLineFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails with the quoted field description if the layout lacks this view.
        view = finder.findRequiredView(source, R.id.rv_route_state, "field 'mRvRouteState'");
        target.mRvRouteState = finder.castView(view, R.id.rv_route_state, "field 'mRvRouteState'");
    }

    @Override
    public void unbind(T target) {
        target.mRvRouteState = null;
    }
}
