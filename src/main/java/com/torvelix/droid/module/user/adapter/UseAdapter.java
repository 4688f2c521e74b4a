/*
 * Binds each UseEntity into an item_use row by setting its name and creation time.
 * BaseQuickAdapter calls convert for each row it binds, and no child clicks are registered.
 */
package com.torvelix.droid.module.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvelix.droid.model.entity.UseEntity;
import com.mengdie.catter.R;

import java.util.List;

/**
 * One usage record per row: what was used and when.
 */
public class UseAdapter extends BaseQuickAdapter<UseEntity, BaseViewHolder> {

    public UseAdapter(List<UseEntity> data) {
        super(R.layout.item_use, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UseEntity item) {
        helper.setText(R.id.tv_use_name, item.getName())
                .setText(R.id.tv_use_time, item.getCreateTime());
    }
}
