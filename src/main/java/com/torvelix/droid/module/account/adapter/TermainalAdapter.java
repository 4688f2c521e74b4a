/*
 * Fills item_termainal rows for a list of login terminals: each entry's platform picks the device
 * image through ImageLoaders, and its login IP fills the text view.
 */
package com.torvelix.droid.module.account.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvelix.droid.model.entity.TermainalEntity;
import com.torvelix.droid.ui.toast.ImageLoaders;
import com.mengdie.catter.R;

import java.util.List;

public class TermainalAdapter extends BaseQuickAdapter<TermainalEntity, BaseViewHolder> {

    public TermainalAdapter(List<TermainalEntity> data) {
        super(R.layout.item_termainal, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TermainalEntity item) {
        ImageView iv_item_type = helper.getView(R.id.iv_item_type);
        ImageLoaders.loadPhoneImage(mContext, iv_item_type,item.getPlatform());
        // A click on tv_item_status reaches the adapter's item-child click listener, not the row's
        // item-click listener.
        helper.setText(R.id.tv_item_ip, item.getLoginIp())
                .addOnClickListener(R.id.tv_item_status);
    }
}
