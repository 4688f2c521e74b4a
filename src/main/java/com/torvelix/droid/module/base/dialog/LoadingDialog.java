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
        View view = LayoutInflater.from(this.context).inflate(R.layout.login_load_dialog, null);
        LinearLayout linearLayout = view.findViewById(R.id.dialog_view);
        this.loadView = view.findViewById(R.id.lv_circularring);
        this.loadView.setBarColor(Color.BLACK);
        this.loadView.setViewColor(Color.WHITE);
        ((TextView) view.findViewById(R.id.loading_text)).setText(text);
        this.dialog = new Dialog(context, R.style.loading_dialog);
        this.dialog.setCancelable(cancelable);
        this.dialog.setContentView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void show() {
        this.dialog.show();
        this.loadView.startLoading();
    }

    public void dismiss() {
        if (this.dialog != null) {
            this.loadView.stopLoading();
            this.dialog.dismiss();
            this.dialog = null;
            this.context = null;
        }
    }
}
