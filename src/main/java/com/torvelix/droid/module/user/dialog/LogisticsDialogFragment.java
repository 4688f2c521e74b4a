/*
 * Shows a centred, full-width dialog with the shipping status of one order. newInstance puts a
 * ShippingEntity into the arguments, onCreate reads it into shipping, and onCreateDialog binds the
 * views and fills them through showLogisticsInfo. The single button only dismisses the dialog. The
 * fragment lifecycle runs onCreate before onCreateDialog, which matters because showLogisticsInfo
 * reads shipping.
 */
package com.torvelix.droid.module.user.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.torvelix.droid.base.BaseDialogFragment;
import com.torvelix.droid.model.entity.ShippingEntity;
import com.mengdie.catter.R;

public class LogisticsDialogFragment extends BaseDialogFragment {

    @Bind(R.id.tv_logistics_name)
    TextView mTvLogisticsName;
    @Bind(R.id.tv_logistics_number)
    TextView mTvLogisticsNumber;
    @Bind(R.id.tv_logistics_content)
    TextView mTvLogisticsContent;
    /**
     * Null if the fragment was created without arguments, and showLogisticsInfo dereferences it,
     * so build the fragment through newInstance.
     */
    private ShippingEntity shipping;

    public static LogisticsDialogFragment newInstance(ShippingEntity shipping) {
        Bundle args = new Bundle();
        args.putSerializable("logistics",shipping);
        LogisticsDialogFragment fragment = new LogisticsDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments survive fragment recreation, so shipping is reloaded from the same "logistics"
        // key.
        if (!EmptyUtils.isEmpty(getArguments())) {
            shipping = (ShippingEntity) getArguments().getSerializable("logistics");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Dialog);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_logistics, null);
        builder.setView(view);
        ButterKnife.bind(this, view);
        // The views were bound just above, so their text can be set before the dialog is shown.
        showLogisticsInfo();
        return builder.create();
    }

    private void showLogisticsInfo() {
        // With isship 2 only a waiting message shows and the carrier and tracking rows are hidden.
        // Any other value, e.g. 1 or 0, shows both rows, filled from shipping.
        if (shipping.getIsship()==2){
            mTvLogisticsContent.setText("您的商品即将发货，请耐心等待");
            mTvLogisticsName.setVisibility(View.GONE);
            mTvLogisticsNumber.setVisibility(View.GONE);
        }else {
            mTvLogisticsContent.setText("您的商品正在路上飞奔，请耐心等待");
            // Visibility is set in both branches, so the result does not depend on the layout's
            // default.
            mTvLogisticsName.setVisibility(View.VISIBLE);
            mTvLogisticsNumber.setVisibility(View.VISIBLE);
            mTvLogisticsName.setText("承运来源："+shipping.getName());
            mTvLogisticsNumber.setText("运单单号："+shipping.getTrackingNumber());
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Centred here, unlike the bottom-anchored logout dialog, but still stretched to full
        // width.
        params.gravity = Gravity.CENTER;
        params.width= WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @OnClick(R.id.tv_modfiy_submit)
    public void onViewClicked() {
        dismiss();
    }
}
