/*
 * Shows the account's online sessions and lets the user end one of them. initView sets the title
 * and calls setupRecyclerView, which wires the adapter to the terminals list and starts the first
 * load from account/online_list. A tap on a row's tv_item_status view posts account/clear_session
 * with that row's session id and username, and a reply with ret 0 reloads the list. Every request
 * carries the tag "online", and onDestroy cancels any request still pending under that tag.
 */
package com.torvelix.droid.module.user.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.torvelix.droid.AppContext;
import com.torvelix.droid.base.BaseTitleFragment;
import com.torvelix.droid.config.RequestHeaders;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.model.entity.TermainalEntity;
import com.torvelix.droid.module.account.adapter.TermainalAdapter;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.mengdie.catter.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class TermainalFragment extends BaseTitleFragment {

    @Bind(R.id.rv_line_termainal)
    RecyclerView mRvLineTermainal;

    private TermainalAdapter adapter;
    /**
     * Starts empty, and each successful load replaces it with the list handed to the adapter.
     */
    private List<TermainalEntity> terminals = new ArrayList<>();

    public static TermainalFragment newInstance() {
        Bundle bundle = new Bundle();
        TermainalFragment fragment = new TermainalFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_termainal;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        setTitle(R.string.profile_line_termainal);

        setupRecyclerView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // All three request paths use the "online" tag, so this one call cancels both a list load
        // and a session clear still in flight.
        OkGo.getInstance().cancelTag("online");
    }

    private void setupRecyclerView() {
        adapter = new TermainalAdapter(terminals);
        mRvLineTermainal.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvLineTermainal.setAdapter(adapter);
        // Only clicks on tv_item_status act. The index i is read from terminals, which after a load is
        // the list last handed to the adapter.
        mRvLineTermainal.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int i) {
                switch (view.getId()) {
                    case R.id.tv_item_status:
                        // For example, tapping the status view of the third row gives i = 2, and
                        // terminals.get(2) supplies both the session id and the username that are
                        // sent.
                        clearSession(terminals.get(i).getSessionId(), terminals.get(i).getUsername());
                        break;

                    default:
                        break;
                }
            }
        });

        // The first load starts only after the adapter and the click listener are in place, so its
        // reply always has an adapter to fill.
        loadOnlineList();
    }

    private void loadOnlineList() {
        // These user headers join OkGo's global common headers and go out with every later request
        // made through that instance.
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(getActivity()));

        PostRequest post = OkGo.post(AppContext.getApiBaseUrl() + "account/online_list")
               .tag("online");

        post.execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                // The envelope is parsed without a data type first, so ret and msg are available
                // even when the data would not fit a list.
                BaseEntity baseEntity = AppContext.parseBaseEntity(body);

                // A ret of 0 means success. Any other value shows the server's msg and leaves the
                // shown rows unchanged.
                if (baseEntity.getRet() == 0) {
                    Gson gson = new Gson();

                    // The TypeToken keeps List<TermainalEntity> at runtime, so Gson builds typed
                    // elements for the rows.
                    Type type = new TypeToken<BaseEntity<List<TermainalEntity>>>(){}.getType();
                    BaseEntity<List<TermainalEntity>> termainalBaseEntity;

                    try {
                        termainalBaseEntity = gson.fromJson(body, type);
                    }catch (JsonSyntaxException exception) {
                        // Data does not match the list type, so it is taken as no data
                        termainalBaseEntity = new BaseEntity<>();
                    }

                    terminals.clear();

                    // Null when the data is missing or did not fit; the adapter then shows no rows.
                    terminals = termainalBaseEntity.getData();

                    adapter.setNewData(terminals);
                }else {
                    ToastUtils.show(baseEntity.getMsg());
                }
            }
        });
    }

    /**
     * Ends one session, identified by both its session id and its username. On ret 0 it refreshes
     * the list so that the ended session drops out, and it shows the server's msg either way.
     */
    private void clearSession(String sessionId, String username) {
        Map<String, String> params = new HashMap<>();
        params.put("session_id", sessionId);
        params.put("username", username);

        // Unlike the other requests in this file, this one adds the guest headers, not the user
        // headers, to the common headers.
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createGuestHeaders(getActivity()));

        PostRequest post = OkGo.post(AppContext.getApiBaseUrl() + "account/clear_session")
                .tag("online").params(params);

        post.execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                BaseEntity baseEntity = AppContext.parseBaseEntity(body);

                if (baseEntity.getRet() == 0) {
                    // The reload is asynchronous, so the toast appears at once and the new list
                    // arrives later.
                    loadOnlineList();
                    ToastUtils.show(baseEntity.getMsg());
                }else {
                    ToastUtils.show(baseEntity.getMsg());
                }
            }
        });
    }
}
