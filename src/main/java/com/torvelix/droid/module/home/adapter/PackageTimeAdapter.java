/*
 * Binds time packages to item_package_time rows. Each row gets an optional bundled-router label,
 * the name and display price, a pay button registered as a child click, and a hot marker shown
 * only when isHot is the text "true".
 */
package com.torvelix.droid.module.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.EmptyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvelix.droid.model.entity.PackageTime;
import com.mengdie.catter.R;

import java.util.List;

public class PackageTimeAdapter extends BaseQuickAdapter<PackageTime, BaseViewHolder> {

	public PackageTimeAdapter(List<PackageTime> datas) {
		super(R.layout.item_package_time, datas);
	}

	@Override
	protected void convert(BaseViewHolder holder, PackageTime item) {

		ImageView ivPackageHot = holder.getView(R.id.iv_pack_time_hot);
		TextView tvPackageRouter = holder.getView(R.id.tv_package_router);
		// A null or empty router name hides the label with INVISIBLE rather than GONE, so the
		// layout keeps the label's space.
		if (EmptyUtils.isNotEmpty(item.getRoteName())) {
			tvPackageRouter.setText("赠" + item.getRoteName());
			// Visibility is set in both branches because RecyclerView reuses rows, and a reused
			// row would otherwise keep the previous item's state.
			tvPackageRouter.setVisibility(View.VISIBLE);
		} else {
			tvPackageRouter.setVisibility(View.INVISIBLE);
		}
		holder.setText(R.id.tv_package_time_type, item.getName()).setText(R.id.tv_package_money, item.getShowPrice() + "")
				.addOnClickListener(R.id.tv_package_pay);
		// Unlike the router label, the hot marker uses GONE and gives up its space. isHot must be
		// non-null, and only an exact "true" shows the marker.
		if (item.getIsHot().equals("true")) {
			ivPackageHot.setVisibility(View.VISIBLE);
		} else {
			ivPackageHot.setVisibility(View.GONE);
		}
	}
}
