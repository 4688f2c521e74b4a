package com.torvelix.droid.module.home.adapter;

import android.widget.ImageView;

import com.chad.library.a.a.a_2;
import com.chad.library.a.a.b_2;
import com.torvelix.droid.model.entity.PackageRouter;
import com.torvelix.droid.ui.toast.ImageLoaders;
import com.mengdie.catter.R;

import java.util.List;

public class PackageRouterAdapter extends a_2<PackageRouter, b_2> {

	public PackageRouterAdapter(List<PackageRouter> datas) {
		super(R.layout.item_package_router, datas);
	}

	@Override
	protected void b(b_2 holder, PackageRouter item) {

		// Money becomes text by string concatenation, and the gift label always carries the "赠"
		// prefix.
		holder.a(R.id.tv_package_router_type, item.getName()).a(R.id.tv_package_money, item.getMoney() + "")
				.a(R.id.tv_package_gift, "赠" + item.getPakName()).a(R.id.tv_package_pay);

		ImageView ivPackageType = (ImageView) holder.b(R.id.iv_package_router_type);
		// Only the exact string "true" picks the pro icon. A null value throws
		// NullPointerException, and any other text, "TRUE" included, gets the common icon.
		if (item.getIsAdvanced().equals("true")) {
			ImageLoaders.loadResourceImage(b, R.mipmap.package_router_pro, ivPackageType);
		} else {
			ImageLoaders.loadResourceImage(b, R.mipmap.package_router_common, ivPackageType);
		}
	}
}
