/*
 * Shows RouteList entries as one text row each, filled from the entry's domain.
 */
package com.torvelix.droid.module.router.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvelix.droid.model.entity.RouteList;
import com.mengdie.catter.R;

import java.util.List;

public class RouteListAdapter extends BaseQuickAdapter<RouteList, BaseViewHolder> {

    public RouteListAdapter(List<RouteList> routeList) {
        super(R.layout.item_route_list, routeList);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, RouteList entity) {
        bindList(viewHolder, entity);
    }

    protected void bindList(BaseViewHolder viewHolder, RouteList entity) {
        // convert delegates here, so a subclass can override bindList to change what the row
        // shows.
        viewHolder.setText(R.id.tv_route_list_name, entity.getDomain());
    }
}
