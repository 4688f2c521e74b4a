/*
 * Asks before a firmware update and takes no arguments. Cancel only dismisses, and the update
 * button posts a ContentHolder event. The dialog itself does not contact the router; the update
 * runs wherever that event is handled.
 */
package com.torvelix.droid.module.router.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.torvelix.droid.event.ContentHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks before the router updates its firmware; confirming posts ContentHolder("0").
 */
public class UpdateDialogFragment extends DialogFragment {

    public static UpdateDialogFragment newInstance() {
        return new UpdateDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("确定更新路由器版本吗？")
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The posted value is fixed, so every confirmation from this dialog looks
                        // the same to the subscriber.
                        EventBus.getDefault().post(new ContentHolder("0"));
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
