/*
 * Binds the fragment's mRvPackageRouter field to the router package RecyclerView on bind and
 * clears it on unbind; the lookup is required, so a layout without that id makes binding throw.
 */
package com.torvelix.droid.module.pay.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.mengdie.catter.R;

public class RouterPackageFragment$$ViewBinder<T extends RouterPackageFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view = (View)finder.findRequiredView(source, R.id.rv_package_router, "field \'mRvPackageRouter\'");
        target.mRvPackageRouter = (RecyclerView)finder.castView(view, R.id.rv_package_router, "field \'mRvPackageRouter\'");
    }

    @Override
    public void unbind(T target) {
        target.mRvPackageRouter = null;
    }
}
