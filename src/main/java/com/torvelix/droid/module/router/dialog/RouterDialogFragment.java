/*
 * Bind-success notice that cannot be cancelled. OK is the only way out, so a back press or a tap
 * outside the dialog cannot close it without posting the event.
 */
package com.torvelix.droid.module.router.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.torvelix.droid.event.UnbindResultEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells that the router is now bound to this account; OK posts UnbindResultEvent with result "3".
 */
public class RouterDialogFragment extends DialogFragment {

    public static RouterDialogFragment newInstance() {
        return new RouterDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set on the fragment, which applies it to the dialog it shows, so back presses and taps
        // outside the dialog are ignored.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setMessage("路由器绑定成功")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new UnbindResultEvent("3", "3"));
                    }
                })
                .create();
    }
}
