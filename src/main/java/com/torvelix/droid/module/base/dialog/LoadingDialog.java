/*
 * Wraps a Dialog that shows a spinning LoadView with a caption. The constructor builds everything,
 * show displays the dialog and starts the animation, and dismiss stops the animation and drops the
 * dialog and context.
 */
package com.torvelix.droid.module.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvelix.droid.widgets.LoadView;
import com.mengdie.catter.R;

public class LoadingDialog {
    private Context context;
    Dialog dialog;
    LoadView loadView;

    public LoadingDialog(Context context, String text, boolean cancelable) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.login_load_dialog, null);
        LinearLayout linearLayout = view.findViewById(R.id.dialog_view);
        loadView = view.findViewById(R.id.lv_circularring);
        loadView.setBarColor(Color.BLACK);
        loadView.setViewColor(Color.WHITE);
        ((TextView) view.findViewById(R.id.loading_text)).setText(text);
        // The loading_dialog style supplies the window appearance; cancelable decides whether the
        // back key can close it.
        dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setCancelable(cancelable);
        dialog.setContentView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void show() {
        dialog.show();
        loadView.startLoading();
    }

    public void dismiss() {
        if (dialog != null) {
            loadView.stopLoading();
            dialog.dismiss();
            // Nulling dialog makes later dismiss calls do nothing; show must not be called after
            // dismiss, because dialog is then null.
            dialog = null;
            context = null;
        }
    }
}
