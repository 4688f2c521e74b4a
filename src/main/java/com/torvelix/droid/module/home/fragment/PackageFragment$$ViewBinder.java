/*
 * Finds the tab layout and the pager in the source view, casts each one to its field type and
 * assigns it; unbind nulls both again. A missing view or a view of the wrong type fails bind with
 * that field's description string.
 */
package com.torvelix.droid.module.home.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.mengdie.catter.R;

public class PackageFragment$$ViewBinder<T extends PackageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tl_package_top, "field 'mTlPackageTop'");
    target.mTlPackageTop = finder.castView(view, R.id.tl_package_top, "field 'mTlPackageTop'");
    view = finder.findRequiredView(source, R.id.vp_package_bottom, "field 'mVpPackageBottom'");
    target.mVpPackageBottom = finder.castView(view, R.id.vp_package_bottom, "field 'mVpPackageBottom'");
  }

  @Override public void unbind(T target) {
    target.mTlPackageTop = null;
    target.mVpPackageBottom = null;
  }
}
