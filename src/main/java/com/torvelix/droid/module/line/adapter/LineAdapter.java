/*
 * Binds LineEntity rows into the item_select_line layout, putting each line's name in the text
 * view and loading its picture path into the icon.
 */
package com.torvelix.droid.module.line.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvelix.droid.model.entity.LineEntity;
import com.torvelix.droid.ui.toast.ImageLoaders;
import com.mengdie.catter.R;

import java.util.List;

public class LineAdapter extends BaseQuickAdapter<LineEntity,BaseViewHolder>{

    public LineAdapter(List<LineEntity> entities) {
        super(R.layout.item_select_line,entities);
    }

    @Override
    protected void convert(BaseViewHolder helper, LineEntity item) {
        bindLine(helper,item);
    }

    /**
     * Called from convert for every row. Being protected, it lets a subclass change how a row is
     * bound while keeping convert as it is.
     */
    protected void bindLine(BaseViewHolder helper, LineEntity entity) {
        helper.setText(R.id.tv_item_route_state,entity.getName());
        ImageView ivIcon = helper.getView(R.id.iv_item_route_state);
        ImageLoaders.loadImageWithPlaceholder(mContext,entity.getPicPath(),ivIcon,0);
    }

}
