/*
 * Binds each ticket in the list to its row: the category name, the creation time formatted from
 * epoch seconds, and an unread marker.
 */
package com.torvelix.droid.module.fqa.adapter;

import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvelix.droid.model.entity.FqaItem;
import com.mengdie.catter.R;

import java.util.List;

public class FqaItemAdapter extends BaseQuickAdapter<FqaItem, BaseViewHolder> {

    public FqaItemAdapter(List<FqaItem> data) {
        super(R.layout.item_fqa, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FqaItem item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, FqaItem item) {
        helper.setText(R.id.tv_fqa_item_title, item.getCateName());
        // createTime holds whole seconds as text; multiplying by 1000 gives milliseconds, so "90"
        // becomes 90000 ms. Text that isn't a number throws NumberFormatException during binding.
        helper.setText(R.id.tv_fqa_item_time,
                TimeUtils.millis2String(Long.parseLong(item.getCreateTime()) * 1000,
                        "yyyy-MM-dd HH:mm"));
        ImageView iv_fqa_item_tip = helper.getView(R.id.iv_fqa_item_tip);
        // The marker shows only while isReadC is false.
        if (!item.isReadC()) {
            iv_fqa_item_tip.setVisibility(View.VISIBLE);
        } else {
            iv_fqa_item_tip.setVisibility(View.GONE);
        }

    }


}
