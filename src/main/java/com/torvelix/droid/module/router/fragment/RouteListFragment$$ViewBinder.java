/*
 * Binds the fragment's views with ButterKnife. bind looks up each required view in source through
 * the Finder and casts it into the matching field of target. It also hooks the two clickable views
 * to target.onViewClicked. unbind nulls the five view fields afterwards, so only the views bound
 * here are cleared.
 */
package com.torvelix.droid.module.router.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mengdie.catter.R;

public class RouteListFragment$$ViewBinder<T extends RouteListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mEtLsitRoute = finder.castView(finder.findRequiredView(source, R.id.et_lsit_route, "field 'mEtLsitRoute'"), R.id.et_lsit_route, "field 'mEtLsitRoute'");
    View view;
    // This view both fills a field and gets a click listener, so it is looked up once and reused
    // for both.
    view = finder.findRequiredView(source, R.id.tv_add_route_list, "field 'mTvAddRouteList' and method 'onViewClicked'");
    target.mTvAddRouteList = finder.castView(view, R.id.tv_add_route_list, "field 'mTvAddRouteList'");
    // The listener is debounced, so a rapid double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRvListRoute = finder.castView(finder.findRequiredView(source, R.id.rv_list_route, "field 'mRvListRoute'"), R.id.rv_list_route, "field 'mRvListRoute'");
    target.mLlRouteList = finder.castView(finder.findRequiredView(source, R.id.ll_route_list, "field 'mLlRouteList'"), R.id.ll_route_list, "field 'mLlRouteList'");
    target.mLlRouteListNull = finder.castView(finder.findRequiredView(source, R.id.ll_route_list_null, "field 'mLlRouteListNull'"), R.id.ll_route_list_null, "field 'mLlRouteListNull'");
    // tv_add_route_et gets only a click handler and no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.tv_add_route_et, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields stops the fragment from keeping its old views alive after the view
    // hierarchy is torn down.
    target.mEtLsitRoute = null;
    target.mTvAddRouteList = null;
    target.mRvListRoute = null;
    target.mLlRouteList = null;
    target.mLlRouteListNull = null;
  }
}
