/*
 * Shows image thumbnails loaded with rounded corners, each with a delete icon whose visibility is
 * fixed per adapter by the deletable flag.
 */
package com.torvelix.droid.module.fqa.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvelix.droid.model.entity.ImageEntity;
import com.torvelix.droid.ui.toast.ImageLoaders;
import com.mengdie.catter.R;

import java.util.List;

public class PicAdapter extends BaseQuickAdapter<ImageEntity, BaseViewHolder> {
    /**
     * Only the exact string "1" shows the delete icon; any other value hides it, and a null value
     * would throw in bindItem.
     */
    private String deletable;

    public PicAdapter(List<ImageEntity> data, String deletable) {
        super(R.layout.item_fqa_pic, data);
        this.deletable = deletable;
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageEntity item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, ImageEntity item) {
        ImageView iv_item_img_delete = helper.getView(R.id.iv_item_img_delete);
        if (deletable.equals("1")) {
            iv_item_img_delete.setVisibility(View.VISIBLE);
        } else {
            iv_item_img_delete.setVisibility(View.GONE);
        }
        ImageView iv_item_fqa_img = helper.getView(R.id.iv_item_fqa_img);
        ImageLoaders.loadRoundImage(mContext,item.getPath(), iv_item_fqa_img);

        // Registers the delete icon as a child-click view so the adapter's item-child click
        // listener receives taps on it.
        helper.addOnClickListener(R.id.iv_item_img_delete);

    }


}
