/*
 * Binds ContentEntity rows into the item_select_content layout. Each cell gets the entity's name,
 * a rounded image loaded from its image path, and a check mark that is visible only while the
 * entity is flagged as selected.
 */
package com.torvelix.droid.module.line.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvelix.droid.model.entity.ContentEntity;
import com.torvelix.droid.ui.toast.ImageLoaders;
import com.mengdie.catter.R;

import java.util.List;

public class ContentAdapter extends BaseQuickAdapter<ContentEntity,BaseViewHolder>{

    public ContentAdapter(List<ContentEntity> entities) {
        super(R.layout.item_select_content,entities);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentEntity item) {
        bindContent(helper,item);
    }

    /**
     * The check icon is set in both branches because RecyclerView reuses holders. A cell that once
     * showed a selected entity would otherwise keep its mark for the next item bound into it.
     */
    protected void bindContent(BaseViewHolder helper, ContentEntity entity) {
        helper.setText(R.id.tv_select_name,entity.getName());
        ImageLoaders.loadRoundImage(mContext,entity.getImgPath(),(ImageView) helper.getView(R.id.iv_select_img));
        ImageView ivCheck = helper.getView(R.id.iv_select_check);
        if(entity.isSelect()){
            ivCheck.setVisibility(View.VISIBLE);
        }else{
            ivCheck.setVisibility(View.GONE);
        }
    }
}
