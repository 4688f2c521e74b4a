/*
 * Shows a centred, full-width dialog with a verification image and an input field, and hands the
 * entered code to the rest of the app as a KeyHolder event on EventBus. The image loads each time
 * the dialog starts and reloads when tapped. Confirming with text dismisses the dialog and posts
 * the code. Confirming with an empty field keeps the dialog open and shows a toast.
 */
package com.torvelix.droid.module.account.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.torvelix.droid.api.VerifyImageLoader;
import com.torvelix.droid.base.BaseDialogFragment;
import com.torvelix.droid.event.KeyHolder;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.mengdie.catter.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 验证码的展示
 *
 */

public class VerifyDialogFragment extends BaseDialogFragment {
    @Bind(R.id.iv_bind_code_right)
    ImageView mIvBindCodeRight;
    @Bind(R.id.et_verify_code)
    EditText mEtVerifyCode;

    /**
     * No arguments are passed; setting the empty Bundle makes getArguments return a non-null
     * value.
     */
    public static VerifyDialogFragment newInstance() {
        Bundle args = new Bundle();
        VerifyDialogFragment fragment = new VerifyDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Dialog);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_verify, null);
        builder.setView(view);
        // Binding must happen here, before onStart loads the image into the bound ImageView.
        ButterKnife.bind(this, view);

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading the image in onStart fetches a fresh image each time the dialog becomes visible,
        // not only when it is first created.
        VerifyImageLoader.loadVerifyImage(mIvBindCodeRight);
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(layoutParams);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields once the view is torn down, so the fragment holds no
        // stale views.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.iv_bind_code_right, R.id.tv_verify_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_bind_code_right:
                // Tapping the image replaces it with a newly loaded one.
                VerifyImageLoader.loadVerifyImage(mIvBindCodeRight);
                break;
            case R.id.tv_verify_confirm:
                String key = mEtVerifyCode.getText().toString();
                // Closed before the code is posted, so that a refusal of the code can open the
                // dialog again; empty input leaves it open.
                if (EmptyUtils.isNotEmpty(key)) {
                    dismiss();
                    EventBus.getDefault().post(new KeyHolder(key));
                } else {
                    ToastUtils.show("输入框不能为空！");
                }
                break;
        }

    }
}
