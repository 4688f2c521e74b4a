/*
 * Renders each message of a question thread as a row. The item's type picks whether the user icon
 * or the service icon appears, the description and time fill the text views, and any picture paths
 * become a horizontal nested list. Each row with pictures gets a fresh PicAdapter built from its
 * paths, with deletion hidden.
 */
package com.torvelix.droid.module.fqa.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.EmptyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvelix.droid.model.entity.FQADetails;
import com.torvelix.droid.model.entity.ImageEntity;
import com.mengdie.catter.R;

import java.util.ArrayList;
import java.util.List;

public class FqaDetailsAdapter extends BaseQuickAdapter<FQADetails.ListBean, BaseViewHolder> {

    public FqaDetailsAdapter(List<FQADetails.ListBean> data) {
        super(R.layout.item_fqa_details, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FQADetails.ListBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, FQADetails.ListBean item) {
        ImageView tv_item_fqa_user = helper.getView(R.id.tv_item_fqa_user);
        TextView tv_item_fqa_title = helper.getView(R.id.tv_item_fqa_title);
        ImageView iv_item_fqa_srv = helper.getView(R.id.iv_item_fqa_srv);
        ImageView v_item_yuan = helper.getView(R.id.v_item_yuan);
        RecyclerView rv_item_fqa_pic = helper.getView(R.id.rv_item_fqa_pic);

        // A "user" item shows the user icon and hides the service one; the inner branch handles
        // the other matched type the opposite way. Items of any other type change neither icon,
        // title nor background, so they keep whatever the recycled holder last set.
        if (item.getType().equals("user")) {
            tv_item_fqa_title.setText("");
            tv_item_fqa_user.setVisibility(View.VISIBLE);
            iv_item_fqa_srv.setVisibility(View.GONE);
            v_item_yuan.setBackgroundResource(R.drawable.fqa_details_tiem_tv_bg);
        } else {
            if (item.getType().equals("")) {
                tv_item_fqa_title.setText("");
                iv_item_fqa_srv.setVisibility(View.VISIBLE);
                tv_item_fqa_user.setVisibility(View.GONE);
                v_item_yuan.setBackgroundResource(R.drawable.fqa_details_tiem_tv_bg);
            }
        }
        // The time string is shown as received, unlike FqaItemAdapter, which converts seconds to a
        // formatted date.
        helper.setText(R.id.tv_item_fqa_content, item.getDesc())
                .setText(R.id.tv_item_fqa_time, item.getCreateTime()
                );

        if (EmptyUtils.isNotEmpty(item.getPicList())) {
            rv_item_fqa_pic.setVisibility(View.VISIBLE);
            List<ImageEntity> imageEntities = new ArrayList<>();
            // Each path string becomes one ImageEntity, so three paths give three thumbnails in
            // the same order.
            for (int i = 0; i < item.getPicList().size(); i++) {
                ImageEntity imageEntity = new ImageEntity();
                imageEntity.setPath(item.getPicList().get(i));

                imageEntities.add(imageEntity);
            }

            // "0" hides the delete icon, since PicAdapter shows it only for "1".
            PicAdapter adapter = new PicAdapter(imageEntities, "0");

            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_item_fqa_pic.setLayoutManager(layoutManager);
            rv_item_fqa_pic.setAdapter(adapter);

        } else {
            rv_item_fqa_pic.setVisibility(View.GONE);
        }
    }


}
