package com.torvelix.droid.module.home.adapter;

import android.widget.ImageView;

import com.chad.library.a.a.a_2;
import com.chad.library.a.a.b_2;
import com.torvelix.droid.model.entity.ActivityEntity;
import com.torvelix.droid.ui.toast.ImageLoaders;
import com.mengdie.catter.R;

import java.util.List;

public class ActivityAdapter extends a_2<ActivityEntity, b_2> {

	public ActivityAdapter(List<ActivityEntity> data) {
		super(R.layout.item_activity, data);
	}

	@Override
	protected void b(b_2 holder, ActivityEntity item) {

		// The cast throws ClassCastException if iv_item_activity in item_activity is not an
		// ImageView.
		ImageLoaders.loadImage(b, item.getImg(), (ImageView) holder.b(R.id.iv_item_activity));
	}
}
