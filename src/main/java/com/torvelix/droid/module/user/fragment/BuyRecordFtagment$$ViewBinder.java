/*
 * Connects BuyRecordFtagment to its layout. bind finds the record list, the empty-state text and
 * the pull container; it throws, naming the field, if an id is missing or holds another view type.
 * unbind clears all three fields, and no listeners are attached here.
 */
package com.torvelix.droid.module.user.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.mengdie.catter.R;

public class BuyRecordFtagment$$ViewBinder<T extends BuyRecordFtagment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_buy_list, "field 'mRvBuyList'");
    target.mRvBuyList = finder.castView(view, R.id.rv_buy_list, "field 'mRvBuyList'");
    view = finder.findRequiredView(source, R.id.tv_buy_null, "field 'mTvBuyNull'");
    target.mTvBuyNull = finder.castView(view, R.id.tv_buy_null, "field 'mTvBuyNull'");
    view = finder.findRequiredView(source, R.id.sv_buy_record, "field 'mSvBuyRecord'");
    target.mSvBuyRecord = finder.castView(view, R.id.sv_buy_record, "field 'mSvBuyRecord'");
  }

  @Override public void unbind(T target) {
    target.mRvBuyList = null;
    target.mTvBuyNull = null;
    target.mSvBuyRecord = null;
  }
}
