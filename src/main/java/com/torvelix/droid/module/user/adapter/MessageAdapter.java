/*
 * Binds SystemMessage items into item_system_message rows. convert sets only the three texts;
 * SystemMessageAdapter reuses it and adds the checkbox handling for the same layout.
 */
package com.torvelix.droid.module.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvelix.droid.model.entity.SystemMessage;
import com.mengdie.catter.R;

import java.util.List;

/**
 * Message summary rows: title, content and time (the row's checkbox stays hidden).
 */
public class MessageAdapter extends BaseQuickAdapter<SystemMessage, BaseViewHolder> {

    public MessageAdapter(List<SystemMessage> data) {
        super(R.layout.item_system_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemMessage item) {
        // Each setText returns the holder, which is why the calls can be chained.
        helper.setText(R.id.tv_message_title, item.getTitle())
                .setText(R.id.tv_message_content, item.getContent())
                .setText(R.id.tv_message_time, item.getCreateTime());
    }
}
