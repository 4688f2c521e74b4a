/*
 * Lets the user pick a payment method and confirm it. Status and name come from the arguments
 * bundle in onCreate, name is shown as the title text, and the radio clicks switch payType between
 * "1" and "2". On the pay view, the status is saved to UserModel and cached, then a PairHolder of
 * payType and status is posted on EventBus before the dialog closes. The close view just
 * dismisses.
 */
package com.torvelix.droid.module.pay.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.torvelix.droid.base.BaseDialogFragment;
import com.torvelix.droid.event.PairHolder;
import com.torvelix.droid.model.UserModel;
import com.mengdie.catter.R;

import org.greenrobot.eventbus.EventBus;

public class PackagePayDialogFragment extends BaseDialogFragment {

    private String status;
    private String name;
    /**
     * Defaults to "1", the value the rb_pay_alipay click sets, so confirming without touching
     * either button sends "1".
     */
    private String payType = "1";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(EmptyUtils.isNotEmpty(getArguments())) {
            status = getArguments().getString("status");
            name = getArguments().getString("name");
        }else{
            // Without arguments the dialog is dismissed, and both status and name stay null.
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Dialog);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_pay_manner, null);
        builder.setView(view);
        ButterKnife.bind(this, view);
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // throwing.
        mTvPayStatus.setText(""+name);
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window win = getDialog().getWindow(); // 解决 Dialog 宽度不能填充满屏幕问题
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.CENTER;
        // Change the default Dialog width
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
    }

    @OnClick({R.id.rb_pay_alipay,R.id.rb_pay_wxpay,R.id.iv_pay_close,R.id.iv_recharge_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_pay_alipay:
                payType = "1";
                // Both buttons are set on each click so the shown selection matches payType.
                mRbPayAlipay.setChecked(true);
                mRbPayWxpay.setChecked(false);
                break;
            case R.id.rb_pay_wxpay:
                payType = "2";
                mRbPayAlipay.setChecked(false);
                mRbPayWxpay.setChecked(true);
                break;
            case R.id.iv_recharge_pay:
                // The status is written and cached before the event is posted, so a subscriber
                // that reads UserModel sees the new value.
                UserModel.getInstance().setPayStatus(status);
                UserModel.getInstance().writeToCache();
                EventBus.getDefault().post(new PairHolder(payType,status));
                dismiss();
                break;
            case R.id.iv_pay_close:
                dismiss();
                break;
        }
    }

    @Bind(R.id.tv_pay_status)
    TextView mTvPayStatus;
    @Bind(R.id.rb_pay_alipay)
    RadioButton mRbPayAlipay;
    @Bind(R.id.rb_pay_wxpay)
    RadioButton mRbPayWxpay;
}
