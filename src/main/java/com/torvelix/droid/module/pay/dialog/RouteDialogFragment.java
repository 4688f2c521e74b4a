/*
 * Confirms a purchase before it starts. The tag given to newInstance is kept in the arguments and
 * posted back unchanged inside a NameHolder when the user confirms; cancel only dismisses. The
 * dialog starts no payment itself; whatever subscribes to NameHolder does that.
 */
package com.torvelix.droid.module.pay.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.torvelix.droid.event.NameHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks before buying the chosen package; confirming posts NameHolder(tag) ("1" time, "2" router),
 * which opens the payment screen.
 */
public class RouteDialogFragment extends DialogFragment {

    public static RouteDialogFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        RouteDialogFragment fragment = new RouteDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("确定购买该套餐吗？")
                .setPositiveButton("购买", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the tag at click time from the arguments, so the value sent is the
                        // one passed to newInstance, even after the fragment is recreated.
                        EventBus.getDefault().post(new NameHolder(getArguments().getString("tag")));
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
