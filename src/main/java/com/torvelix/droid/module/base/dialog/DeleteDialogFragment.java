/*
 * Asks before a delete. The caller learns of a confirmed delete only through the TokenHolder
 * event, not through a callback or result. The tag passed to newInstance travels in the arguments,
 * so it survives when the framework recreates the fragment.
 */
package com.torvelix.droid.module.base.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.torvelix.droid.event.TokenHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks before a delete; confirming posts TokenHolder(tag) ("list" = router rule, "message").
 */
public class DeleteDialogFragment extends DialogFragment {

    public static DeleteDialogFragment newInstance(String mac) {
        Bundle args = new Bundle();
        // The parameter value is stored under "tag", the key that is read back on confirm.
        args.putString("tag", mac);
        DeleteDialogFragment fragment = new DeleteDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("确定删除吗？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the tag at click time, so the value sent is always the one given
                        // to newInstance.
                        EventBus.getDefault().post(new TokenHolder(getArguments().getString("tag")));
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
