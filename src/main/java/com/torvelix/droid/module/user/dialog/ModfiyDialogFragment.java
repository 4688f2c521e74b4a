/*
 * Shows a full-screen, non-cancellable confirmation after a phone, email or password change, then
 * closes the host activity. newInstance stores a modify type and a status string, and onCreate
 * reads them back. onCreateView inflates and binds the layout, makes the window full-screen and
 * transparent, blocks outside touches and the back key, and sets the title and text via
 * updateTitleAndContent. The submit button is the only way out; it dismisses the dialog and
 * finishes the activity.
 */
package com.torvelix.droid.module.user.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.torvelix.droid.base.BaseDialogFragment;
import com.mengdie.catter.R;

public class ModfiyDialogFragment extends BaseDialogFragment implements DialogInterface.OnKeyListener {


    @Bind(R.id.tv_update_content)
    TextView tvUpdateContent;
    @Bind(R.id.tv_chang_title)
    TextView mtvTitle;
    /**
     * Chooses the message: 1 is email, 2 is phone, 3 is a changed password and 4 is a newly set
     * password. Any other value leaves the layout's own text.
     */
    private int modifyType;
    /**
     * Read only for types 1 and 2, where "1" selects the "bound" wording and any other value the
     * "changed" wording. It must be non-null for those two types.
     */
    private String status;


    public static ModfiyDialogFragment newInstance(int modfiyType, String status) {
        Bundle args = new Bundle();
        ModfiyDialogFragment fragment = new ModfiyDialogFragment();
        args.putInt("modfiy_type", modfiyType);
        args.putString("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EmptyUtils.isEmpty(getArguments())) {
            modifyType = getArguments().getInt("modfiy_type");
            status = getArguments().getString("status");
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set before any other setup, and set again below together with setCancelable(false).
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_modify, container, false);
        ButterKnife.bind(this, view);
        Window window = getDialog().getWindow();
        // A transparent background and zero decor padding let the layout fill the window edge to
        // edge instead of sitting inside the default dialog frame.
        window.setBackgroundDrawableResource(com.ljlib.core.R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        getDialog().setCanceledOnTouchOutside(false);
        // Blocks cancelling by outside touch and by back press; onKey below also consumes the back
        // key itself.
        getDialog().setCancelable(false);
        getDialog().setOnKeyListener(this);
        updateTitleAndContent();
        return view;
    }

    private void updateTitleAndContent() {
        if (EmptyUtils.isNotEmpty(modifyType)) {
            // Example: newInstance(2, "1") shows the phone-bound title and text, while
            // newInstance(2, "0") shows the phone-changed pair.
            if (modifyType == 2) {
                if (status.equals("1")) {
                    mtvTitle.setText("绑定成功");
                    tvUpdateContent.setText("恭喜您，手机号绑定成功");
                } else {
                    mtvTitle.setText("更换成功");
                    tvUpdateContent.setText("恭喜您，手机号更换成功");
                }
            } else if (modifyType == 3) {
                mtvTitle.setText("修改成功");
                tvUpdateContent.setText("千万不要告诉别人您的猫务官密码哟！");

            } else if (modifyType == 4) {
                mtvTitle.setText("新密码设置成功");
                tvUpdateContent.setText("再一次进入猫务官的世界吧！");
            } else if (modifyType == 1) {
                if (status.equals("1")) {
                    mtvTitle.setText("绑定成功");
                    tvUpdateContent.setText("恭喜您，邮箱绑定成功");
                } else {
                    mtvTitle.setText("更换成功");
                    tvUpdateContent.setText("恭喜您，邮箱更换成功");
                }
            }
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes both the down and up events of the back key, so it cannot close
        // the dialog; other keys pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the fragment holds no views after its view is destroyed.
        ButterKnife.unbind(this);
    }


    @OnClick(R.id.tv_modfiy_submit)
    public void onViewClicked() {
        // Dismisses first, then finishes the host activity, so the screen that opened this dialog
        // closes along with it.
        dismiss();
        getActivity().finish();
    }
}
