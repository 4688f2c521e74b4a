/*
 * Takes a phone number, SMS code and image code from the fragment arguments, collects a new
 * password, and posts all four to the account reset endpoint. newInstance stores the three values,
 * and initView reads them back through loadArguments, which also enables the submit view only
 * while the input is non-empty. A click on the submit view sends the trimmed text through
 * submitNewPassword. A zero ret opens a follow-up dialog, and any other ret shows the server
 * message as a toast.
 */
package com.torvelix.droid.module.account.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.torvelix.droid.AppContext;
import com.torvelix.droid.base.BaseTitleFragment;
import com.torvelix.droid.config.RequestHeaders;
import com.torvelix.droid.watcher.SimpleTextWatcher;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.module.ModuleNavigator;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.mengdie.catter.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 输入新密码界面
 */
public class SetNewPasswordFragment extends BaseTitleFragment {
    @Bind(R.id.cat_et_forgot_password)
    EditText catEtForgotPassword;
    @Bind(R.id.cat_tv_reset_password_success)
    TextView catTvResetPasswordSuccess;

    /**
     * 参数
     */
    private String phone, sms, imageCode;

    /*****************************
     * - fragment 生命周期 start
     *****************************/
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_cat_forgot_password;
    }

    /**
     * The argument keys written here must match those read in loadArguments; the parameter order
     * is phone, imageCode, sms, which differs from the order of the request fields.
     */
    public static SetNewPasswordFragment newInstance(String phone, String imageCode, String sms) {
        Bundle args = new Bundle();
        SetNewPasswordFragment fragment = new SetNewPasswordFragment();
        args.putString("forgot_image_code", imageCode);
        args.putString("forgot_phone", phone);
        args.putString("forgot_sms", sms);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // loadArguments runs here rather than in onCreate because it uses the bound views, which
        // exist only once the content view is created.
        setTitle("");
        loadArguments();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void loadArguments() {
        this.phone = getArguments().getString("forgot_phone");
        this.sms = getArguments().getString("forgot_sms");
        this.imageCode = getArguments().getString("forgot_image_code");

        // Starts disabled so an untouched field can't be submitted; the watcher enables it on any
        // non-empty text, including text of only spaces, which trims to an empty password on
        // submit.
        catTvResetPasswordSuccess.setEnabled(false);
        catEtForgotPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    catTvResetPasswordSuccess.setEnabled(true);
                } else {
                    catTvResetPasswordSuccess.setEnabled(false);
                }
            }
        });
    }
    /*****************************
     * - fragment 生命周期 end
     *****************************/

    @OnClick(R.id.cat_tv_reset_password_success)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cat_tv_reset_password_success:
                // 提交新密码
                submitNewPassword(catEtForgotPassword.getText().toString().trim());
                break;
        }
    }

    /**
     * 设置新密码
     */
    private void submitNewPassword(String pass) {
        Map<String, String> maps = new HashMap<>();
        maps.put("account", phone);
        maps.put("code", sms);
        maps.put("password", pass);
        maps.put("verify", imageCode);
        // Guest headers are added to the shared OkGo instance, so they also travel with later
        // requests made through it, not only this one.
        OkGo.getInstance()
                .addCommonHeaders(RequestHeaders.createGuestHeaders(getActivity()));
        // The "password" tag lets this request be found and cancelled by tag; only onSuccess is
        // overridden, so a network failure shows nothing from this screen.
        OkGo.post(AppContext.getApiBaseUrl() + "account/reset_pass").tag("password").params(maps).execute(
                new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        BaseEntity baseEntity = AppContext.parseBaseEntity(s);
                        // ret 0 is treated as success; any other value surfaces the server's msg
                        // to the user.
                        if (baseEntity.getRet() == 0) {
                            ModuleNavigator.showModifyDialog(getActivity(), 4, "");
                        } else {
                            ToastUtils.show(baseEntity.getMsg());
                        }
                    }
                });

    }
}
