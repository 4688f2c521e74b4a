/*
 * Wraps a non-cancelable full-screen AlertDialog that shows the dialog_update layout with the
 * caller's text, and exposes its submit view's click and its dismissal.
 */
package com.torvelix.droid.module.main.loading;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mengdie.catter.R;

public class LoadingDialog {
    Context context;
    AlertDialog dialog;
    TextView submitView;
    TextView contentView;

    public LoadingDialog(Context context, String text) {
        this.context = context;
        dialog = new AlertDialog.Builder(context, R.style.loading_dialog).create();
        // Shown before the window is configured, so the attributes and setContentView below act on
        // the live window and replace the AlertDialog's own content.
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_update);
        // With both cancel paths off, neither the back key nor an outside touch closes it; only
        // dismiss() does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        submitView = window.findViewById(R.id.tv_update_submit);
        contentView = window.findViewById(R.id.tv_update_content);
        contentView.setText(text);
    }

    public void setSubmitListener(View.OnClickListener listener) {
        submitView.setOnClickListener(listener);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
