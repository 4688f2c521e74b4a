/*
 * Binds BuyEntity items into item_buy_record rows. BaseQuickAdapter calls convert each time a row
 * is bound or rebound to an item.
 */
package com.torvelix.droid.module.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvelix.droid.model.entity.BuyEntity;
import com.mengdie.catter.R;

import java.util.List;

/**
 * One purchase record per row; tv_order_info is a child click for the order's shipping.
 */
public class BuyRecordAdapter extends BaseQuickAdapter<BuyEntity, BaseViewHolder> {

    public BuyRecordAdapter(List<BuyEntity> data) {
        super(R.layout.item_buy_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BuyEntity item) {
        // Registering tv_order_info sends taps on it to the adapter's child-click listener,
        // together with the row position, instead of counting them as a row click.
        helper.setText(R.id.tv_buy_name, item.getName())
                .setText(R.id.tv_buy_money, item.getMoney())
                .setText(R.id.tv_buy_number, item.getNumber())
                .setText(R.id.tv_buy_time, item.getCreateTime())
                .addOnClickListener(R.id.tv_order_info);
    }
}
