/*
 * Binds each ProblemEntity's content text to the single text view of the item_problem_content row.
 */
package com.torvelix.droid.module.fqa.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvelix.droid.model.entity.ProblemEntity;
import com.mengdie.catter.R;

import java.util.List;

public class ProblemAdapter extends BaseQuickAdapter<ProblemEntity, BaseViewHolder> {

    public ProblemAdapter(List<ProblemEntity> data) {
        super(R.layout.item_problem_content, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProblemEntity item) {
        bindItem(helper, item);
    }

    /**
     * No other view in the row is touched, so anything else in the layout keeps its inflated
     * state.
     */
    protected void bindItem(BaseViewHolder helper, ProblemEntity item) {
        helper.setText(R.id.tv_item_problem, item.getContent());
    }
}
