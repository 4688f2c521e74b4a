/*
 * Shows a fixed prompt, built from string resources, before a ticket is closed. Cancel only
 * dismisses, and OK announces the choice on EventBus. Nothing goes back to the caller directly:
 * whatever subscribes to UnbindResultEvent decides what the event does.
 */
package com.torvelix.droid.module.fqa.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.torvelix.droid.base.BaseDialogFragment;
import com.torvelix.droid.event.UnbindResultEvent;
import com.mengdie.catter.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 关闭工单确认框：确定后发出 UnbindResultEvent(type "1")，由 FQADetailsFragment 关闭工单
 */
public class FQADialogFragment extends BaseDialogFragment {

    public static FQADialogFragment newInstance(String content) {
        Bundle args = new Bundle();
        args.putString("content", content);
        FQADialogFragment fragment = new FQADialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.fqa_close_tips)
                .setNegativeButton(R.string.fqa_close_cancel, null)
                .setPositiveButton(R.string.fqa_close_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs in the button handler on the main thread. The AlertDialog then
                        // closes on its own, as its buttons do after their listener returns.
                        EventBus.getDefault().post(new UnbindResultEvent("1", ""));
                    }
                })
                .create();
    }
}
