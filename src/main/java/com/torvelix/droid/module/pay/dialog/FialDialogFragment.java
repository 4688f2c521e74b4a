/*
 * Payment-failed dialog with two choices. The positive button has no listener and only dismisses,
 * which leaves the user on the current screen. The negative button posts a TitleHolder event for a
 * subscriber to act on. newInstance takes no arguments and sets none.
 */
package com.torvelix.droid.module.pay.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.torvelix.droid.event.TitleHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * Payment failed: the user may stay to pay again, or go home (TitleHolder("1")).
 */
public class FialDialogFragment extends DialogFragment {

    public static FialDialogFragment newInstance() {
        return new FialDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("支付失败")
                .setPositiveButton("重新支付", null)
                .setNegativeButton("返回首页", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Posted from the button handler. The dialog dismisses itself after this
                        // handler returns.
                        EventBus.getDefault().post(new TitleHolder("1"));
                    }
                })
                .create();
    }
}
