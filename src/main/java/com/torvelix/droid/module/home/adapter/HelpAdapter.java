package com.torvelix.droid.module.home.adapter;

import com.chad.library.a.a.a_2;
import com.chad.library.a.a.b_2;
import com.torvelix.droid.model.entity.HelpEntity;
import com.mengdie.catter.R;

import java.util.List;

public class HelpAdapter extends a_2<HelpEntity, b_2> {

	public HelpAdapter(List<HelpEntity> data) {
		super(R.layout.item_help, data);
	}

	@Override
	protected void b(b_2 holder, HelpEntity item) {

		// Only the entry's title is used for this row.
		holder.a(R.id.tv_item_help_title, item.getTitle());
	}

}
