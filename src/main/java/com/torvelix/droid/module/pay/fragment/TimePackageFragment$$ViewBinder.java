/*
 * Binds the fragment's mRvPackageTime field to the time package RecyclerView on bind and clears it
 * on unbind; the lookup is required, so a layout without that id makes binding throw.
 */
package com.torvelix.droid.module.pay.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.mengdie.catter.R;

public class TimePackageFragment$$ViewBinder<T extends TimePackageFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view = (View)finder.findRequiredView(source, R.id.rv_package_time, "field \'mRvPackageTime\'");
        target.mRvPackageTime = (RecyclerView)finder.castView(view, R.id.rv_package_time, "field \'mRvPackageTime\'");
    }

    @Override
    public void unbind(T target) {
        target.mRvPackageTime = null;
    }
}
