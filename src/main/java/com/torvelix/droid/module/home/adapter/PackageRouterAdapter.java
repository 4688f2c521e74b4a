/*
 * Fills each router package row with its name, price and bundled-package label, and registers the
 * pay button as a child click that the adapter passes to its item-child click listener. It also
 * picks a pro or common badge image from the text flag isAdvanced.
 */
package com.torvelix.droid.module.home.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvelix.droid.model.entity.PackageRouter;
import com.torvelix.droid.ui.toast.ImageLoaders;
import com.mengdie.catter.R;

import java.util.List;

public class PackageRouterAdapter extends BaseQuickAdapter<PackageRouter, BaseViewHolder> {

	public PackageRouterAdapter(List<PackageRouter> datas) {
		super(R.layout.item_package_router, datas);
	}

	@Override
	protected void convert(BaseViewHolder holder, PackageRouter item) {

		// Concatenating with an empty string turns whatever getMoney returns into text, so a value
		// of 30 shows as "30". The gift label puts a fixed prefix before the package name.
		holder.setText(R.id.tv_package_router_type, item.getName()).setText(R.id.tv_package_money, item.getMoney() + "")
				.setText(R.id.tv_package_gift, "赠" + item.getPakName()).addOnClickListener(R.id.tv_package_pay);

		ImageView ivPackageType = holder.getView(R.id.iv_package_router_type);
		// The flag is compared as text and must be non-null. Only exactly "true" selects the pro
		// badge; "TRUE" or any other value falls through to the common badge.
		if (item.getIsAdvanced().equals("true")) {
			ImageLoaders.loadResourceImage(mContext, R.mipmap.package_router_pro, ivPackageType);
		} else {
			ImageLoaders.loadResourceImage(mContext, R.mipmap.package_router_common, ivPackageType);
		}
	}
}
