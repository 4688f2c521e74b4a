/*
 * Shows a centred, full-width dialog that lists terminals and lets the user clear one terminal's
 * login session with a POST to the account API. The list, a status string and an account travel in
 * the argument Bundle, and onCreate reads them back. onCreateDialog inflates the layout, binds the
 * views and builds the RecyclerView. A child click on a row posts that row's session id and
 * username. A zero ret broadcasts the account on EventBus, any other ret shows the server message,
 * and the dialog is dismissed in both cases. If the fragment is destroyed while status is
 * "launcher", the account selection screen opens.
 */
package com.torvelix.droid.module.account.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.EmptyUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.torvelix.droid.AppContext;
import com.torvelix.droid.base.BaseDialogFragment;
import com.torvelix.droid.config.RequestHeaders;
import com.torvelix.droid.event.AccountHolder;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.model.entity.AccountEntity;
import com.torvelix.droid.model.entity.TermainalEntity;
import com.torvelix.droid.module.ModuleNavigator;
import com.torvelix.droid.module.account.adapter.TermainalAdapter;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.mengdie.catter.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class TermainalDialogFragment extends BaseDialogFragment {

    @Bind(R.id.rv_termainal_list)
    RecyclerView mRvTermainalList;

    /**
     * Starts empty so setupRecycler has a list when no arguments were supplied; onCreate replaces
     * it with the list from the arguments.
     */
    private List<TermainalEntity> termainalList = new ArrayList<>();
    private TermainalAdapter adapter;
    /**
     * Read from the arguments and checked in onDestroy, where "launcher" opens account selection;
     * a successful session clear overwrites it.
     */
    private String status;
    private AccountEntity account;

    /**
     * The list is cast to Serializable, so callers must pass a serializable List implementation
     * such as ArrayList, or the cast throws ClassCastException.
     */
    public static TermainalDialogFragment newInstance(List<TermainalEntity> termianls, String status, AccountEntity account) {
        Bundle args = new Bundle();
        args.putSerializable("termainal", (Serializable) termianls);
        args.putString("status", status);
        args.putSerializable("account", account);
        TermainalDialogFragment fragment = new TermainalDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: an empty list, and null status and
        // account.
        if (EmptyUtils.isNotEmpty(getArguments())) {
            termainalList = (List<TermainalEntity>) getArguments().getSerializable("termainal");
            status = getArguments().getString("status");
            account = (AccountEntity) getArguments().getSerializable("account");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Dialog);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_terminal, null);
        builder.setView(view);
        // Binding has to come before setupRecycler, which dereferences the bound RecyclerView.
        ButterKnife.bind(this, view);

        setupRecycler();

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are set in onStart, once the dialog exists, to centre it and stretch
        // it to the screen width.
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(layoutParams);
    }

    private void setupRecycler() {
        adapter = new TermainalAdapter(termainalList);
        mRvTermainalList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvTermainalList.setAdapter(adapter);
        // Plain row taps do nothing; only clicks on a row's child views, as reported by the
        // adapter, clear that row's session.
        mRvTermainalList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // position indexes termainalList, the same list the adapter was built on, so both
                // must stay in step.
                clearSession(termainalList.get(position).getSessionId(), termainalList.get(position).getUsername());
            }
        });
    }

    /**
     * 清除指定终端的登录会话
     *
     * @param sessionId 终端会话
     * @param username 用户名
     */
    private void clearSession(String sessionId, String username) {
        Map<String, String> params = new HashMap<>();
        params.put("session_id", sessionId);
        params.put("username", username);

        // Guest headers go into OkGo's shared common headers, so later requests through the same
        // OkGo instance also carry them.
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createGuestHeaders(getActivity()));
        // The tag groups this request so it can be cancelled through OkGo by tag.
        PostRequest request = OkGo.post(AppContext.getApiBaseUrl() + "account/clear_session")
                .tag("teraminal")
                .params(params);
        request.execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleResult(s, call, response);
            }

            private void handleResult(String s, Call call, Response response) {
                BaseEntity baseEntity = AppContext.parseBaseEntity(s);
                // A ret of 0 means success and posts the stored account as an AccountHolder event
                // for subscribers; any other ret shows the server's message.
                if (baseEntity.getRet() == 0) {
                    // Replacing status keeps onDestroy from opening account selection after a
                    // successful clear.
                    status = "sss";
                    EventBus.getDefault().post(new AccountHolder(account));
                } else {
                    ToastUtils.show(baseEntity.getMsg());
                }
                // The dialog is dismissed after either ret, but only onSuccess is handled here, so
                // a failed request leaves it open.
                dismiss();
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The constant-first equals tolerates a null status; any dismissal while status is still
        // "launcher" opens account selection.
        if ("launcher".equals(status)) {
            ModuleNavigator.openAccountSelect(getActivity());
        }
    }
}
