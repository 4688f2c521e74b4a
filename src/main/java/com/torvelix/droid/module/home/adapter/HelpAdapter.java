/*
 * Renders each help entry as an item_help row that shows only its title.
 */
package com.torvelix.droid.module.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvelix.droid.model.entity.HelpEntity;
import com.mengdie.catter.R;

import java.util.List;

public class HelpAdapter extends BaseQuickAdapter<HelpEntity, BaseViewHolder> {

	public HelpAdapter(List<HelpEntity> data) {
		super(R.layout.item_help, data);
	}

	@Override
	protected void convert(BaseViewHolder holder, HelpEntity item) {

		// No child click listeners are registered here, so any tap handling must come from whoever
		// owns the list.
		holder.setText(R.id.tv_item_help_title, item.getTitle());
	}

}
