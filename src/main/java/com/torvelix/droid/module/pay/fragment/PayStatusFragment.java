/*
 * Shows the result of a payment and lets the user continue from it. The status given to
 * newInstance travels in the arguments, is read back in onCreate, and in initView picks the panel
 * to reveal. The success button opens order info when the user's stored pay status is "2" and then
 * goes back. The failure button requests a new sign for the stored order through a PayManager that
 * receives this fragment as its StateListener: onStateStart repeats the success exit, and
 * onStateEnd shows the failure panel again.
 */
package com.torvelix.droid.module.pay.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.torvelix.droid.api.PayManager;
import com.torvelix.droid.listener.StateListener;
import com.torvelix.droid.base.BaseTitleFragment;
import com.torvelix.droid.model.UserModel;
import com.torvelix.droid.module.ModuleNavigator;
import com.mengdie.catter.R;

public class PayStatusFragment extends BaseTitleFragment implements StateListener {

    private PayManager presenter;

    @Bind(R.id.ll_pay_success)
    LinearLayout mLlPaySuccess;
    @Bind(R.id.ll_pay_faile)
    LinearLayout mLlPayFaile;

    /**
     * Null when no arguments were set, but initView calls equals on it, so the fragment has to be
     * built through newInstance with a non-null status.
     */
    private String payStatus;

    public static PayStatusFragment newInstance(String status) {
        Bundle args = new Bundle();
        args.putString("status", status);
        PayStatusFragment fragment = new PayStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EmptyUtils.isEmpty(getArguments())) {
            payStatus = getArguments().getString("status");
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_pay_status;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setTitle(R.string.package_buy);

        presenter = new PayManager(getActivity(), this);

        // "1" shows the success panel and "2" the failure panel; any other value leaves both as
        // the layout defines them.
        if (payStatus.equals("1")) {
            mLlPaySuccess.setVisibility(View.VISIBLE);
        } else if (payStatus.equals("2")) {
            mLlPayFaile.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.tv_pay_success, R.id.tv_pay_faile})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_pay_success:
                String payStatus = UserModel.getInstance().getPayStatus();
                if (payStatus.equals("2")) {
                    ModuleNavigator.openOrderInfo(getActivity(), "");
                }
                goBack();
                break;
            case R.id.tv_pay_faile:
                String payType = UserModel.getInstance().getPayType();
                // Pay type "1" calls requestAliSign and "2" calls requestWxSign, both with the
                // stored order id; any other type is still set but sends no request.
                presenter.setPayType2(payType);
                if (payType.equals("1")) {
                    presenter.requestAliSign(UserModel.getInstance().getOrderId());
                } else if (payType.equals("2")) {
                    presenter.requestWxSign(UserModel.getInstance().getOrderId());
                }
                break;
        }
    }

    @Override
    public void onStateStart() {
        String payStatus = UserModel.getInstance().getPayStatus();
        if (payStatus.equals("2")) {
            ModuleNavigator.openOrderInfo(getActivity(), "");
        }
        goBack();
    }

    @Override
    public void onStateEnd() {
        mLlPayFaile.setVisibility(View.VISIBLE);
    }
}
