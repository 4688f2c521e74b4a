/*
 * Shows a device sign code in a custom-layout dialog whose one confirm control closes it.
 * newInstance stores the code under "sign_code" in the arguments and onCreateDialog reads it back
 * from there, so the fragment must be built through newInstance for the text to be set.
 */
package com.torvelix.droid.module.account.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.torvelix.droid.base.BaseDialogFragment;
import com.mengdie.catter.R;

/**
 * 设备弹窗：显示设备识别码
 */
public class DeviceDialogFragment extends BaseDialogFragment {

    public static DeviceDialogFragment newInstance(String signCode) {
        Bundle args = new Bundle();
        args.putString("sign_code", signCode);
        DeviceDialogFragment fragment = new DeviceDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the AlertDialog supplies the container once setView is
        // called.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_device, null);
        ((TextView) view.findViewById(R.id.tv_device_sign)).setText(getArguments().getString("sign_code"));
        view.findViewById(R.id.tv_device_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // R.style.Dialog themes the alert window that wraps the inflated view.
        return new AlertDialog.Builder(getActivity(), R.style.Dialog).setView(view).create();
    }
}
