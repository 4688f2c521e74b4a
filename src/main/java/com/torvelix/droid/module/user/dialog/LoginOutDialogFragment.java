/*
 * Shows a logout confirmation dialog anchored to the bottom of the screen. onCreateDialog inflates
 * the layout and binds its clicks, onStart stretches the window across the bottom, and
 * onViewClicked either dismisses the dialog or calls clearSession. clearSession posts the current
 * session id and username to the account/clear_session endpoint. When the request succeeds it
 * wipes the cached account and user data, opens account selection and finishes the host activity.
 * The request carries the tag "teraminal" so that onDestroy can cancel it while it is still
 * running.
 */
package com.torvelix.droid.module.user.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.torvelix.droid.AppContext;
import com.torvelix.droid.base.BaseDialogFragment;
import com.torvelix.droid.config.RequestHeaders;
import com.torvelix.droid.model.AccountModel;
import com.torvelix.droid.model.UserModel;
import com.torvelix.droid.module.ModuleNavigator;
import com.mengdie.catter.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class LoginOutDialogFragment extends BaseDialogFragment {
    public static LoginOutDialogFragment newInstance() {
        Bundle args = new Bundle();
        LoginOutDialogFragment fragment = new LoginOutDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Dialog);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_log_out, null);
        builder.setView(view);
        ButterKnife.bind(this, view);
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog built in onCreateDialog exists by onStart, so its window can be resized here.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity with a MATCH_PARENT width makes the dialog a full-width strip along the
        // bottom edge.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }


    @OnClick({R.id.rl_login_out, R.id.rl_cancel})
    public void onViewClicked(View view) {
        // Both rows reach this handler through the binder, and the view id decides the action.
        switch (view.getId()) {
            case R.id.rl_login_out:
                // The session id and username are read from their singletons at click time, not
                // when the dialog is created.
                clearSession(AppContext.getInstance().getSessionId(), UserModel.getInstance().getUsernmae());
                break;
            case R.id.rl_cancel:
                dismiss();
                break;
        }
    }

    private void clearSession(String sessionId, String name) {
        Map<String, String> params = new HashMap<>();
        params.put("session_id", sessionId);
        params.put("username", name);
        // The guest headers go into OkGo's common headers, so they stay on the shared client and
        // apply to later requests as well.
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createGuestHeaders(getActivity()));
        OkGo.post(AppContext.getApiBaseUrl() + "account/clear_session")
                .tag("teraminal")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        // The local login state is cleared whatever the server answers
                        if (AppContext.parseBaseEntity(body).getRet() == 0) {
                            AccountModel.getInstance().clearCache();
                            UserModel.getInstance().clearCache();
                            // Account selection is opened before the host activity finishes, so
                            // the user lands there instead of on the previous screen.
                            ModuleNavigator.openAccountSelect(getActivity());
                            getActivity().finish();

                        } else {
                            AccountModel.getInstance().clearCache();
                            UserModel.getInstance().clearCache();
                            ModuleNavigator.openAccountSelect(getActivity());
                            getActivity().finish();
                        }
                        dismiss();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending clear_session request when the dialog is destroyed first, so onSuccess
        // does not run for a fragment whose getActivity() may already be null.
        OkGo.getInstance().cancelTag("teraminal");
    }
}
