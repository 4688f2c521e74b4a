/*
 * Connects RouterFragment's TextView and SpringView fields to views in its inflated layout and
 * routes taps on seven row views to the one onViewClicked(View) handler. bind resolves every view
 * with findRequiredView, which fails with the quoted field or method description when an id is
 * absent, so the layout must contain all of these ids. unbind clears only the six fields; the
 * click listeners stay on the views.
 */
package com.torvelix.droid.module.router.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.liaoinstan.springview.widget.SpringView;
import com.mengdie.catter.R;

/**
 * Declaring T as any RouterFragment subtype lets the same binder fill the fields of a subclass.
 */
public class RouterFragment$$ViewBinder<T extends com.torvelix.droid.module.router.fragment.RouterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // castView converts the found view to the field's declared type; a layout view of a different
    // type fails here and reports the quoted field name.
    target.mTvRouterType = finder.castView(finder.findRequiredView(source, R.id.tv_router_type, "field 'mTvRouterType'"), R.id.tv_router_type, "field 'mTvRouterType'");
    target.mTvLineManagementTitle = finder.castView(finder.findRequiredView(source, R.id.tv_line_management_title, "field 'mTvLineManagementTitle'"), R.id.tv_line_management_title, "field 'mTvLineManagementTitle'");
    target.mTvRouteUpdate = finder.castView(finder.findRequiredView(source, R.id.tv_route_update, "field 'mTvRouteUpdate'"), R.id.tv_route_update, "field 'mTvRouteUpdate'");
    target.mTvRouteVersion = finder.castView(finder.findRequiredView(source, R.id.tv_route_version, "field 'mTvRouteVersion'"), R.id.tv_route_version, "field 'mTvRouteVersion'");
    target.mRounteAccountName = finder.castView(finder.findRequiredView(source, R.id.rounte_account_name, "field 'mRounteAccountName'"), R.id.rounte_account_name, "field 'mRounteAccountName'");
    target.mSvRoute = finder.castView(finder.findRequiredView(source, R.id.sv_route, "field 'mSvRoute'"), R.id.sv_route, "field 'mSvRoute'");
    // One local is reused for each clickable row, and each row still gets its own listener
    // instance.
    View view;
    view = finder.findRequiredView(source, R.id.rl_route_back, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores further clicks on any such listener until the main thread
    // re-enables them after the current one, so a quick double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The tapped view is passed through so onViewClicked can switch on its id to choose the
        // action.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_line_management, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_bind_on_account, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_white_list, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_black_list, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_present_list, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_first_aid, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clearing the fields drops the fragment's references to destroyed views; code must not touch
   * these fields after unbind until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mTvRouterType = null;
    target.mTvLineManagementTitle = null;
    target.mTvRouteUpdate = null;
    target.mTvRouteVersion = null;
    target.mRounteAccountName = null;
    target.mSvRoute = null;
  }
}
