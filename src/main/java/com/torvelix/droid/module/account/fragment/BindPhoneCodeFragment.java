/*
 * Screen that completes a phone binding. It reads the phone number, name and password from its
 * arguments, then sets its title and starts the countdown button once the views are ready.
 * Submitting opens the main screen and finishes the current activity.
 */
package com.torvelix.droid.module.account.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.torvelix.droid.widgets.ButtonTimer;
import com.torvelix.droid.base.BaseTitleFragment;
import com.torvelix.droid.module.ModuleNavigator;
import com.torvelix.droid.widgets.VerificationCodeInput;
import com.mengdie.catter.R;

/**
 * 绑定手机号
 *
 */

public class BindPhoneCodeFragment extends BaseTitleFragment {
    @Bind(R.id.vci_et_bind_code)
    VerificationCodeInput mVciEtBindCode;
    @Bind(R.id.cdb_bind_code)
    ButtonTimer mCdbBindCode;

    private String bindPhone;
    private String name;
    private String password;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the screen goes back at once and returns early, leaving bindPhone,
        // name and password null.
        if (EmptyUtils.isEmpty(getArguments())) {
            goBack();
            return;
        }
        bindPhone = getArguments().getString("bind_phone");
        name = getArguments().getString("name");
        password = getArguments().getString("password");
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_bind_phoen_code;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        setTitle(R.string.tv_bind_phone_title);
        mCdbBindCode.setAfterText("发送");
        mCdbBindCode.setBeforeText("s");
        // The countdown starts as soon as the views are set up, before any tap on the button.
        mCdbBindCode.start();
    }

    @OnClick({R.id.tv_bind_code_sumbit, R.id.cdb_bind_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_bind_code_sumbit:
                ModuleNavigator.openMain(getActivity());
                // Finishing the activity after opening the main screen removes this screen from
                // the back stack, so pressing back does not return here.
                getActivity().finish();
                break;
            case R.id.cdb_bind_code:
                break;
        }
    }
}
