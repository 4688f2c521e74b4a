/*
 * Lets the user pick a line from server-provided states and submit it to the router. initView sets
 * up the state list, whose header taps expand one state at a time, and calls loadStates to fetch
 * the data; picking a line inside a state posts a RouteEvent that onMessageEvent stores, and the
 * title's right-hand action calls submitRoute only once a server IP has arrived. Both requests
 * share the tag "line" and are cancelled together in onDestroy, and EventBus registration spans
 * onCreate to onDestroy.
 */
package com.torvelix.droid.module.router.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.blankj.utilcode.util.EmptyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.torvelix.droid.AppContext;
import com.torvelix.droid.base.BaseTitleFragment;
import com.torvelix.droid.config.RequestHeaders;
import com.torvelix.droid.event.RouteEvent;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.model.UserModel;
import com.torvelix.droid.model.entity.RouteState;
import com.torvelix.droid.module.router.adapter.RouteStateAdapter;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.mengdie.catter.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class RouteLineFragment extends BaseTitleFragment {
    private RouteStateAdapter stateAdapter;
    @Bind(R.id.rv_route_state)
    RecyclerView mRvRouteState;
    /**
     * Starts empty and is replaced by the fetched list; the header click loop walks this field, so
     * it must stay the same list the adapter shows.
     */
    private List<RouteState> stateList = new ArrayList<>();
    /**
     * Set only by onMessageEvent; it stays null until a line is tapped, which keeps the submit
     * action from firing.
     */
    private String serverIp;
    private String imageUrl;
    private String lineName;
    private int lineType;
    private String status;

    public static RouteLineFragment newInstance(String status) {
        Bundle args = new Bundle();
        args.putString("status", status);
        RouteLineFragment fragment = new RouteLineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (EmptyUtils.isNotEmpty(getArguments())) {
            status = getArguments().getString("status");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both the fetch and the submit carry this tag, so this one call stops either request that
        // is still pending.
        OkGo.getInstance().cancelTag("line");
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_route_line;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setTitle("").setRightText("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A server IP is required: without one only a toast shows and no request is made.
                if (EmptyUtils.isNotEmpty((serverIp))) {
                    showLoading(true);
                    submitRoute();
                } else {
                    ToastUtils.show("");
                }

            }
        });
        stateAdapter = new RouteStateAdapter(stateList);
        mRvRouteState.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvRouteState.setAdapter(stateAdapter);
        mRvRouteState.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemClick(adapter, view, position);
                // The tapped header gets isSHow 1 and every other header 0, so at most one state's
                // lines are visible after the redraw.
                for (int i = 0; i < stateList.size(); i++) {
                    if (i == position) {
                        stateList.get(position).setIsSHow(1);
                    } else {
                        stateList.get(i).setIsSHow(0);
                    }
                }
                stateAdapter.notifyDataSetChanged();

            }
        });

        loadStates();

    }

    private void loadStates() {
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(getActivity()));
        PostRequest request = OkGo.post(AppContext.getApiBaseUrl() + "server/get_line").tag("line");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                hideLoading();
                // The body is parsed twice: first loosely for ret and msg, then with a typed Gson
                // token to read the list of states.
                BaseEntity baseEntity = AppContext.parseBaseEntity(s);
                if (baseEntity.getRet() == 0) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseEntity<List<RouteState>>>() {
                    }.getType();
                    BaseEntity<List<RouteState>> entity;
                    try {
                        entity = gson.fromJson(s, type);
                    } catch (JsonSyntaxException e) {
                        // A body that doesn't match the typed shape yields a newly built entity
                        // instead of an exception.
                        entity = new BaseEntity<>();
                    }
                    // With three states in data the adapter receives all three; an empty or null
                    // list leaves the adapter's old rows in place and shows a toast.
                    stateList = entity.getData();
                    if (EmptyUtils.isNotEmpty(stateList)) {
                        stateAdapter.setNewData(stateList);
                    } else {
                        ToastUtils.show("没有更多的数据了");
                    }
                } else {
                    ToastUtils.show(baseEntity.getMsg());
                }
            }
        });
    }

    private void submitRoute() {

        // The signature is built from the same serverIp and sn that are sent as parameters, plus
        // the fixed type, so changing one parameter means rebuilding this string.
        String sign = AppContext.sign("server=" + serverIp + "" + UserModel.getInstance().getSn() + "&type=line");

        PostRequest request = OkGo.post(AppContext.getRouterBaseUrl() + "router/pc_route").tag("line")
                .params("server", serverIp).params("sign", sign).params("", UserModel.getInstance().getSn())
                .params("type", "line");
        request.execute(new LoadingCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                hideLoading();
                BaseEntity baseEntity = AppContext.parseBaseEntity(s);
                // On ret 0 the server's message is shown and the screen closes; any other ret
                // shows the message and stays on this screen.
                if (baseEntity.getRet() == 0) {
                    ToastUtils.show(baseEntity.getMsg());
                    goBack();
                } else {
                    ToastUtils.show(baseEntity.getMsg());
                }
            }
        });

    }

    /**
     * Delivered on the main thread; each tapped line overwrites all four fields, so the last tap
     * before submitting decides the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RouteEvent event) {
        serverIp = event.getServerIp();
        imageUrl = event.getImageUrl();
        lineName = event.getLineName();
        lineType = event.getLineType();
    }
}
