/*
 * Shows a dialog that, on confirm, posts to the active/get_lottery endpoint, then either opens the
 * returned activity page in a web view or toasts the server message. The status argument from
 * newInstance is read in onCreate and chooses the title branch in onCreateDialog. onStart then
 * pins the window to the right at full width. Both success outcomes dismiss the dialog, and
 * because onDestroyView finishes the host activity, closing the dialog also ends that activity.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.torvelix.droid.AppContext;
import com.torvelix.droid.config.RequestHeaders;
import com.torvelix.droid.base.BaseDialogFragment;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.model.entity.ActivityEntity;
import com.torvelix.droid.model.entity.WebEntity;
import com.torvelix.droid.module.ModuleNavigator;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.mengdie.catter.R;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

public class LuckyDialogFragment extends BaseDialogFragment {

    private String status;

    public static LuckyDialogFragment newInstance(String status) {
        Bundle args = new Bundle();
        args.putString("status",status);
        LuckyDialogFragment fragment = new LuckyDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the dialog is dismissed at once and status stays null.
        if(EmptyUtils.isEmpty(getArguments())){
            dismiss();
        }else{
            status = getArguments().getString("status");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Dialog);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_lucky, null);
        builder.setView(view);
        ButterKnife.bind(this, view);
        if(status.equals("1")) {
            mTvLuckyTitle.setText("");
        }else{
            mTvLuckyTitle.setText("");
        }
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window win = getDialog().getWindow(); // 解决 Dialog 宽度不能填充满屏幕问题
        WindowManager.LayoutParams params = win.getAttributes();
        // Right gravity with match-parent width spreads the dialog across the full screen width
        // instead of the theme's narrower default.
        params.gravity = Gravity.RIGHT;
        // Change the default Dialog width
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
    }

    @OnClick(R.id.tv_lucky_cofirm)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_lucky_cofirm:
                requestLottery();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Finishing the host here means whatever dismisses the dialog also closes the activity
        // behind it.
        getActivity().finish();
    }

    private void requestLottery() {
        // Adds the user headers to OkGo's common headers. These are kept on the shared instance,
        // so they also go with later requests.
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(getActivity()));
        // Tagged "activity" so the request can be cancelled by that tag.
        OkGo.post(AppContext.getApiBaseUrl() + "active/get_lottery").tag("activity").execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                handleResponse(body, call, response);
            }

            public void handleResponse(String body, Call call, Response response) {
                // The body is first parsed untyped to read ret and msg. Only when ret is 0 is it
                // parsed again with a typed token, so that data is read as an ActivityEntity.
                BaseEntity baseEntity = AppContext.parseBaseEntity(body);
                if (baseEntity.getRet() == 0) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseEntity<ActivityEntity>>() {
                    }.getType();
                    BaseEntity<ActivityEntity> dataEntity;
                    try {
                        dataEntity = gson.fromJson(body, type);
                    } catch (JsonSyntaxException ex){
                        // data that does not fit that shape is taken as no data
                        dataEntity = new BaseEntity<>();
                    }
                    ActivityEntity activityEntity = dataEntity.getData();
                    // A present entity opens its url in a web view titled with its name; an empty
                    // one falls back to the server message.
                    if(EmptyUtils.isNotEmpty(activityEntity)){
                        ModuleNavigator.openWebView(getActivity(), new WebEntity(activityEntity.getName(), activityEntity.getUrl()));
                    }else{
                        ToastUtils.show(baseEntity.getMsg());
                    }
                    // dismissAllowingStateLoss lets the dialog close even when the callback
                    // arrives after the host has saved its state.
                    dismissAllowingStateLoss();
                } else {
                    ToastUtils.show(baseEntity.getMsg());
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    @Bind(R.id.tv_lucky_title)
    TextView mTvLuckyTitle;
}
