/*
 * Renders each RouteState as a header row with a label, an image and a nested list of its lines.
 * Tapping a line marks it as the only checked line, derives a protocol type from its agreement
 * string and posts a RouteEvent on the default EventBus, which RouteLineFragment stores as the
 * chosen server. The nested list shows only when the entity's isSHow flag, set by the fragment on
 * header taps, is 1.
 */
package com.torvelix.droid.module.router.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ljlib.core.log.Logger;
import com.torvelix.droid.event.RouteEvent;
import com.torvelix.droid.model.entity.RouteState;
import com.torvelix.droid.ui.toast.ImageLoaders;
import com.mengdie.catter.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RouteStateAdapter extends BaseQuickAdapter<RouteState, BaseViewHolder> {
    /**
     * One value shared by all rows; each line tap overwrites it before posting, so it holds only
     * the most recent tap's type.
     */
    private int selectedType;
    public RouteStateAdapter(List<RouteState> stateList) {
        super(R.layout.item_route_line_header, stateList);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, RouteState item) {
        bindState(viewHolder,item);
    }

    protected void bindState(final BaseViewHolder viewHolder, final RouteState entity) {
        viewHolder.setText(R.id.tv_item_route_state, entity.getState());
        ImageView iv_item_route_state = viewHolder.getView(R.id.iv_item_route_state);
        ImageView iv_item_route_an = viewHolder.getView(R.id.iv_item_route_an);
        ImageLoaders.loadImageWithPlaceholder(mContext, entity.getImg(), iv_item_route_state, 0);
        RecyclerView rv_state_line = viewHolder.getView(R.id.rv_state_line);
        // A new nested adapter per bind wraps the entity's own line list, so check flags set on
        // click live in the model and survive rebinding.
        final RouteLineAdapter lineAdapter = new RouteLineAdapter(entity.getLineList());
        rv_state_line.setLayoutManager(new LinearLayoutManager(mContext));
        rv_state_line.setAdapter(lineAdapter);
        // a recycled row's list still holds the listener of its last binding: only this binding's one stays
        rv_state_line.removeOnItemTouchListener((RecyclerView.OnItemTouchListener) rv_state_line.getTag(R.id.rv_state_line));
        RecyclerView.OnItemTouchListener listener = new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemClick(adapter, view, position);
                // Walks every line so the tapped position ends with isCheck 1 and every other line
                // with 0, a single-choice selection.
                for (int i = 0; i < entity.getLineList().size(); i++) {
                    if (i == position) {
                        // When the state equals the empty literal the type is 1 with no scan;
                        // otherwise the agreement is scanned, e.g. "open,tcp" gives 1, "tcp"
                        // leaves 0 and "open,ss" gives 2.
                        if (entity.getState().equals("")){
                            selectedType=1;
                        }else {
                            selectedType=0;
                            // "ss" among the line's protocols wins over "open"
                            String[] split = entity.getLineList().get(i).getAgreement().split("\\,");
                            for (int j = 0; j < split.length; j++) {
                                if (split[j].equals("open")){
                                    selectedType=1;
                                }else if (split[j].equals("ss")){
                                    selectedType=2;
                                    break;
                                }
                            }
                        }
                        Logger.log(selectedType+"");
                        // The event carries the line's name and ip plus the row's image, so
                        // listeners learn the choice without reaching into the adapter.
                        EventBus.getDefault().post(new RouteEvent(entity.getLineList().get(i).getName(),
                                entity.getLineList().get(i).getIp(), entity.getImg(),selectedType));
                        entity.getLineList().get(i).setIsCheck(1);
                    } else {
                        entity.getLineList().get(i).setIsCheck(0);
                    }
                }
                lineAdapter.notifyDataSetChanged();
            }
        };
        rv_state_line.setTag(R.id.rv_state_line, listener);
        rv_state_line.addOnItemTouchListener(listener);
        // Only isSHow equal to 1 expands the list; the arrow image's selected state follows it on
        // both branches so recycled rows reset.
        if (entity.getIsSHow() == 1) {
            rv_state_line.setVisibility(View.VISIBLE);
            iv_item_route_an.setSelected(true);
        } else {
            rv_state_line.setVisibility(View.GONE);
            iv_item_route_an.setSelected(false);
        }

    }


}
