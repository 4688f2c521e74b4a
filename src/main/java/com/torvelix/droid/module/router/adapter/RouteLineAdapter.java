/*
 * Binds RouteLines into rows of a name label and a checkbox, with the checkbox read from each
 * entity's isCheck value; RouteStateAdapter nests this adapter inside each state row and changes
 * those values on click.
 */
package com.torvelix.droid.module.router.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvelix.droid.model.entity.RouteLines;
import com.mengdie.catter.R;

import java.util.List;

public class RouteLineAdapter extends BaseQuickAdapter<RouteLines, BaseViewHolder> {

    public RouteLineAdapter(List<RouteLines> lineList) {
        super(R.layout.item_route_line_child, lineList);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, RouteLines entity) {
        bindList(viewHolder, entity);
    }

    protected void bindList(BaseViewHolder viewHolder, RouteLines entity) {
        viewHolder.setText(R.id.tv_item_route_line, entity.getName());
        CheckBox cb_item_route_check = viewHolder.getView(R.id.cb_item_route_check);
        // Only 1 counts as checked, and both branches set the box explicitly so a recycled row
        // never keeps the previous item's state.
        if (entity.getIsCheck() == 1) {
            cb_item_route_check.setChecked(true);
        } else {
            cb_item_route_check.setChecked(false);

        }

    }
}
