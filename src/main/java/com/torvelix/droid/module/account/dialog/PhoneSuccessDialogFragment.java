/*
 * Shows a fixed success message in a custom-layout dialog whose only confirm control dismisses it.
 * It carries no data, so newInstance sets an empty argument bundle and onCreateDialog only
 * inflates the layout and wires the button.
 */
package com.torvelix.droid.module.account.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.torvelix.droid.base.BaseDialogFragment;
import com.mengdie.catter.R;

/**
 * 绑定手机号码成功弹窗
 */
public class PhoneSuccessDialogFragment extends BaseDialogFragment {

    public static PhoneSuccessDialogFragment newInstance() {
        PhoneSuccessDialogFragment fragment = new PhoneSuccessDialogFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_phone_success, null);
        view.findViewById(R.id.tv_phone_success_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The view goes inside an AlertDialog themed by R.style.Dialog, like the device dialog.
        return new AlertDialog.Builder(getActivity(), R.style.Dialog).setView(view).create();
    }
}
