package com.torvelix.droid.module.router.adapter;

import android.widget.CheckBox;

import com.chad.library.a.a.a_2;
import com.chad.library.a.a.b_2;
import com.torvelix.droid.model.entity.RouteLines;
import com.mengdie.catter.R;

import java.util.List;

public class RouteLineAdapter extends a_2<RouteLines> {

    public RouteLineAdapter(List<RouteLines> stateList) {
        super(R.layout.item_route_line_child, stateList);
    }

    @Override
    protected void b(b_2 viewHolder, RouteLines entity) {
        bindList(viewHolder, entity);
    }

    protected void bindList(b_2 viewHolder, RouteLines entity) {
        viewHolder.a(R.id.tv_item_route_line, entity.getName());
        CheckBox cb_item_route_check = viewHolder.b(R.id.cb_item_route_check);
        if (entity.getIsCheck() == 1) {
            cb_item_route_check.setChecked(true);
        } else {
            cb_item_route_check.setChecked(false);

        }

    }
}
