/*
 * Takes the username and password of the router's old account and posts them to account/unbind
 * together with the sn from the arguments. When unbinding succeeds, bindRoute binds the same sn to
 * the current user, stores the sn in UserModel and shows the router dialog. An UnbindResultEvent
 * with result "3" then closes the screen, opening the router screen first when the status argument
 * was "1". The EventBus subscription spans onCreate to onDestroy.
 */
package com.torvelix.droid.module.router.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.torvelix.droid.AppContext;
import com.torvelix.droid.base.BaseTitleFragment;
import com.torvelix.droid.config.RequestHeaders;
import com.torvelix.droid.event.UnbindResultEvent;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.model.UserModel;
import com.torvelix.droid.module.ModuleNavigator;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.mengdie.catter.R;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * describe：当前路由器与账号非绑定状态
 * fragment_unbind_test.xml
 **/
public class UnbindRouterFragment extends BaseTitleFragment {

    @Bind(R.id.et_router_old_account)
    EditText mEtRouterOldAccount;
    @Bind(R.id.et_router_password)
    EditText mEtRouterPassword;
    /**
     * sn is read from the arguments in onCreate and is sent by both the unbind and the bind
     * request.
     */
    private String sn;  //sn号  用于绑定
    /**
     * status is compared with "1" in onMessageEvent to decide whether the router screen opens
     * before closing.
     */
    private String status; //路由器状态

    /**
     * Both values go into the arguments Bundle, so they are still available when the fragment is
     * re-created.
     */
    public static UnbindRouterFragment newInstance(String sn, String status) {
        Bundle args = new Bundle();
        args.putString("sn", sn);
        args.putString("status", status);
        UnbindRouterFragment fragment = new UnbindRouterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Without arguments the fragment goes back at once and sn and status stay null; the
        // EventBus registration above is still undone in onDestroy.
        if (EmptyUtils.isEmpty(getArguments())) {
            goBack();
        } else {
            sn = getArguments().getString("sn");
            status = getArguments().getString("status");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_unbind_test;
    }

    @Override
    protected void initViews(View parentView) {
        super.initViews(parentView);
        setTitle(R.string.tv_solution_verify_title);
    }

    /**
     * 提交解绑
     */
    private void submitUnbind(final String password, final String account) {
        // The headers are added to the shared OkGo instance, so they also apply to every later
        // OkGo request, not only this one.
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(getActivity()));
        OkGo.post(AppContext.getApiBaseUrl() + "account/unbind")
                .tag("unbind")
                .params("password", password)
                .params("username", account)
                .params("sn", sn)
                .execute(new LoadingCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // This hides the dialog shown in onViewClicked before the result is
                        // checked, so the follow-up bind runs without a dialog.
                        hideLoading();
                        BaseEntity baseEntity = AppContext.parseBaseEntity(s);
                        // Only ret 0 moves on to binding; any other ret shows the server message
                        // and binds nothing.
                        if (baseEntity.getRet() == 0) { //第一步解绑
                            bindRoute(sn); //再次绑定
                        } else {
                            ToastUtils.show(baseEntity.getMsg());
                        }
                    }
                });
    }

    /**
     * 绑定路由器
     */
    private void bindRoute(final String sn) {
        // The user headers are added again before the bind request.
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(getActivity()));
        OkGo.post(AppContext.getApiBaseUrl() + "account/bind_route")
                .tag("sacn")
                .params("sn", sn)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        //重新绑定存储sn号码
                        BaseEntity baseEntity = AppContext.parseBaseEntity(s);
                        // Only ret 0 stores and caches the sn and shows the router dialog; ret 1
                        // shows the message, and other values show nothing.
                        if (baseEntity.getRet() == 0) { //绑定成功
                            UserModel.getInstance().setSn(sn);
                            UserModel.getInstance().writeToCache();
                            ModuleNavigator.showRouterDialog(getActivity());
                        } else if (baseEntity.getRet() == 1) {
                            ToastUtils.show(baseEntity.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A network failure shows the exception's message as a toast.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    @OnClick(R.id.tv_unbind_ok)
    public void onViewClicked() {
        //获取编辑框数据
        String password = mEtRouterPassword.getText().toString();
        // The account is checked before the password, so when both are empty only the account
        // message appears.
        String account = mEtRouterOldAccount.getText().toString();
        if (EmptyUtils.isEmpty(account)) {
            ToastUtils.show("账号不能为空");
        } else if (EmptyUtils.isEmpty(password)) {
            ToastUtils.show("密码不能为空");
        } else {
            // The dialog is shown only after both fields pass the checks, and submitUnbind's
            // callback hides it.
            showLoading(false);
            submitUnbind(password, account);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UnbindResultEvent unbindResultEvent) {
        // Only result "3" closes the screen; when status is "1" the router screen opens first.
        if (unbindResultEvent.getResult().equals("3")) {
            if (status.equals("1")) {
                ModuleNavigator.openRouter(getActivity());
            }
            getActivity().finish();
        }
    }
}
