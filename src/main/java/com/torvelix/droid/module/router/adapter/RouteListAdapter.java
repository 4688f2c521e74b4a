package com.torvelix.droid.module.router.adapter;

import com.chad.library.a.a.a_2;
import com.chad.library.a.a.b_2;
import com.torvelix.droid.model.entity.RouteList;
import com.mengdie.catter.R;

import java.util.List;

public class RouteListAdapter extends a_2<RouteList> {

    public RouteListAdapter(List<RouteList> stateList) {
        super(R.layout.item_route_list, stateList);
    }

    @Override
    protected void b(b_2 viewHolder, RouteList entity) {
        bindList(viewHolder, entity);
    }

    protected void bindList(b_2 viewHolder, RouteList entity) {
        viewHolder.a(R.id.tv_route_list_name, entity.getDomain());
    }
}
