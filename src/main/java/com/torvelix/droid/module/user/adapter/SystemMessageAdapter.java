/*
 * Reuses MessageAdapter's text binding, then sets up the checkbox for edit mode on each bind.
 */
package com.torvelix.droid.module.user.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseViewHolder;
import com.torvelix.droid.model.entity.SystemMessage;
import com.mengdie.catter.R;

import java.util.List;

/**
 * Message rows with a checkbox that shows in edit mode (isShow) and is ticked per isCheck; the
 * checkbox is a child click.
 */
public class SystemMessageAdapter extends MessageAdapter {

    public SystemMessageAdapter(List<SystemMessage> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemMessage item) {
        super.convert(helper, item);
        CheckBox check = helper.getView(R.id.cb_message_check);
        // Visibility and checked state are set on every bind, because recycled rows would
        // otherwise keep the previous item's state.
        check.setVisibility(item.isShow() ? View.VISIBLE : View.GONE);
        check.setChecked(item.isCheck());
        // Checkbox taps go to the child-click listener, not the row click.
        helper.addOnClickListener(R.id.cb_message_check);
    }
}
