/*
 * Binds each activity entry to an item_activity row by loading the entry's image into the row's
 * ImageView, using the passed list as the adapter's backing data.
 */
package com.torvelix.droid.module.home.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvelix.droid.model.entity.ActivityEntity;
import com.torvelix.droid.ui.toast.ImageLoaders;
import com.mengdie.catter.R;

import java.util.List;

public class ActivityAdapter extends BaseQuickAdapter<ActivityEntity, BaseViewHolder> {

	public ActivityAdapter(List<ActivityEntity> data) {
		super(R.layout.item_activity, data);
	}

	@Override
	protected void convert(BaseViewHolder holder, ActivityEntity item) {

		// The image is the only thing bound per row; taps on rows are handled by the touch
		// listener that ActivityFragment adds to the RecyclerView.
		ImageLoaders.loadImage(mContext, item.getImg(), (ImageView) holder.getView(R.id.iv_item_activity));
	}
}
