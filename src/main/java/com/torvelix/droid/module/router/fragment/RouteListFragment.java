/*
 * Shows and edits one router domain list, chosen by the "status" argument. With "0" it uses the
 * white_add and white_del calls and loads rules of type "2"; with any other value it uses the
 * black calls and type "1". initView builds the RecyclerView and calls loadRouteList, which posts
 * to server/get_line_rule and shows either the list or the empty-state layout. Adding starts in
 * onViewClicked. Deleting starts with a long press that stores the domain and opens a dialog with
 * token "list", and the removal runs when a TokenHolder event with that token arrives. Every
 * request is tagged "list" so onDestroy can cancel them, and each successful change reloads the
 * list.
 */
package com.torvelix.droid.module.router.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.ljlib.core.log.Logger;
import com.torvelix.droid.AppContext;
import com.torvelix.droid.base.BaseTitleFragment;
import com.torvelix.droid.config.RequestHeaders;
import com.torvelix.droid.event.TokenHolder;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.model.UserModel;
import com.torvelix.droid.model.entity.RouteList;
import com.torvelix.droid.module.ModuleNavigator;
import com.torvelix.droid.module.router.adapter.RouteListAdapter;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.mengdie.catter.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RouteListFragment extends BaseTitleFragment {
    /**
     * The status is kept in the arguments Bundle so it is still there when the fragment is
     * recreated; onCreate reads it back.
     */
    public static RouteListFragment newInstance(String status) {
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        RouteListFragment fragment = new RouteListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Bind(R.id.et_lsit_route)
    EditText mEtLsitRoute;
    @Bind(R.id.tv_add_route_list)
    TextView mTvAddRouteList;
    @Bind(R.id.rv_list_route)
    RecyclerView mRvListRoute;
    @Bind(R.id.ll_route_list)
    LinearLayout mLlRouteList;
    @Bind(R.id.ll_route_list_null)
    LinearLayout mLlRouteListNull;
    /**
     * The adapter is created in initView with routeList and is refilled through setNewData after
     * each load.
     */
    private RouteListAdapter adapter;
    /**
     * This is the list the adapter shows and the one the long-press handler indexes; each load
     * replaces it.
     */
    private List<RouteList> routeList = new ArrayList<>();
    private String status;    //0白名单  1黑名单
    /**
     * Set in initView from status and sent as the "type" parameter of server/get_line_rule.
     */
    private String lineType;
    /**
     * Holds the domain for the next add or remove request. It is filled from the input field on
     * add, or from the long-pressed row before delete.
     */
    private String domain;  //线路

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy limits TokenHolder events to the
        // fragment's lifetime.
        EventBus.getDefault().register(this);
        // newInstance always sets arguments, so a fragment built that way gets its status here.
        if (!EmptyUtils.isEmpty(getArguments())) {
            status = getArguments().getString("status");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All requests share the "list" tag, so this one call drops every pending callback that
        // would otherwise touch views after destroy.
        OkGo.getInstance().cancelTag("list");
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_route_list;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // For example, status "1" takes the else branch and sets lineType to "1", so loads ask for
        // type "1" and adds go to addBlackRoute.
        if (status.equals("0")) {
            setTitle("");
            mTvAddRouteList.setText("");
            lineType = "2";
        } else {
            setTitle("");
            mTvAddRouteList.setText("");
            lineType = "1";
        }
        // The adapter starts on the initial empty routeList until the first load returns.
        adapter = new RouteListAdapter(routeList);
        mRvListRoute.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvListRoute.setAdapter(adapter);
        mRvListRoute.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemLongClick(adapter, view, position);
                // position indexes routeList, the list last handed to the adapter. The domain must
                // be saved before the dialog opens, because removal later reads the domain field.
                domain = routeList.get(position).getDomain();
                ModuleNavigator.showDeleteDialog(getActivity(), "list");
            }
        });
        // The first load runs only after the views above are bound and the adapter is attached.
        loadRouteList();
    }


    private void loadRouteList() {
        showLoading(false);
        // The user headers are added as common headers on the shared OkGo instance, so later
        // requests carry them too.
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(getActivity()));
        PostRequest request = OkGo.post(AppContext.getApiBaseUrl() + "server/get_line_rule")
                .tag("list")
                .params("type", lineType);
        request.execute(new LoadingCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                hideLoading();
                // An empty response body only hides the loading state and leaves the list as it
                // was.
                if (EmptyUtils.isNotEmpty(s)) {
                    BaseEntity baseEntity = AppContext.parseBaseEntity(s);
                    if (baseEntity.getRet() == 0) {
                        BaseEntity entity;
                        Gson gson = new Gson();
                        // The body is parsed twice. parseBaseEntity checks ret first, and then
                        // this typed parse reads data as a List of RouteList.
                        Type type = new TypeToken<BaseEntity<List<RouteList>>>() {
                        }.getType();
                        try {
                            entity = gson.fromJson(s, type);
                        } catch (JsonSyntaxException e) {
                            entity = new BaseEntity();
                        }
                        routeList = (List<RouteList>) entity.getData();
                        // A non-empty result shows the list layout; otherwise the empty-state
                        // layout is shown.
                        if (EmptyUtils.isNotEmpty(routeList)) {
                            mLlRouteList.setVisibility(View.VISIBLE);
                            mLlRouteListNull.setVisibility(View.GONE);
                            adapter.setNewData(routeList);
                        } else {
                            // Replacing the result with a new empty list keeps routeList non-null
                            // for the adapter and for later long presses.
                            routeList = new ArrayList<>();
                            adapter.setNewData(routeList);
                            mLlRouteList.setVisibility(View.GONE);
                            mLlRouteListNull.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Any ret other than 0 is reported to the user with the server's message,
                        // and the list is left unchanged.
                        ToastUtils.show(baseEntity.getMsg());
                    }
                }
            }
        });
    }

    @OnClick({R.id.tv_add_route_list, R.id.tv_add_route_et})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add_route_list:
                // This button makes no request; it only swaps the empty-state layout for the list
                // layout, which holds the input field.
                mLlRouteList.setVisibility(View.VISIBLE);
                mLlRouteListNull.setVisibility(View.GONE);
                break;
            case R.id.tv_add_route_et:
                domain = mEtLsitRoute.getText().toString();
                // Empty input shows a toast and stops here, so no request is sent.
                if (EmptyUtils.isEmpty(domain)) {
                    ToastUtils.show("输入框不能为空");
                    break;
                }
                if (status.equals("0")) {
                    addWhiteRoute();
                } else {
                    addBlackRoute();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TokenHolder holder) {
        Logger.log("");
        // Only events carrying the "list" token act here. The removal uses the domain saved by the
        // last long press.
        if (holder.getToken().equals("list")) {
            if (status.equals("0")) {
                removeWhiteRoute();
            } else {
                removeBlackRoute();
            }
        }
    }

    /**
     * 添加白名单
     */
    private void addWhiteRoute() {
        showLoading(false);
        // info combines the domain, the user's sn and the type that are also sent as params, and
        // AppContext.sign turns it into the sign parameter.
        String info = "domain="+domain+""+ UserModel.getInstance().getSn()+"&type=white_add";
        String sign = AppContext.sign(info);
       PostRequest request = OkGo.post(AppContext.getRouterBaseUrl() + "router/pc_route")
                .tag("list")
                .params("domain", domain)
                .params("sign", sign)
                .params("", UserModel.getInstance().getSn())
                .params("type", "white_add");
        request.execute(new LoadingCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                hideLoading();
                if (EmptyUtils.isNotEmpty(s)) {
                    BaseEntity baseEntity = AppContext.parseBaseEntity(s);
                    if (baseEntity.getRet() == 0) {
                        // On success the input is cleared and the list is reloaded so the new
                        // entry appears.
                        mEtLsitRoute.setText("");
                        loadRouteList();
                    } else {
                        ToastUtils.show(baseEntity.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 移除白名单
     */
    private void removeWhiteRoute() {
        showLoading(false);
        // Built the same way as in addWhiteRoute, with type white_del.
        String info = "domain="+domain+""+ UserModel.getInstance().getSn()+"&type=white_del";
        String sign = AppContext.sign(info);
        PostRequest request = OkGo.post(AppContext.getRouterBaseUrl() + "router/pc_route")
                .tag("list")
                .params("domain", domain)
                .params("sign", sign)
                .params("", UserModel.getInstance().getSn())
                .params("type", "white_del");
        request.execute(new LoadingCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                hideLoading();
                if (EmptyUtils.isNotEmpty(s)) {
                    BaseEntity baseEntity = AppContext.parseBaseEntity(s);
                    if (baseEntity.getRet() == 0) {
                        // On success the list is reloaded. The input is not cleared, because
                        // removal does not use it.
                        loadRouteList();
                    } else {
                        ToastUtils.show(baseEntity.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 添加黑名单
     */
    private void addBlackRoute() {
        showLoading(false);
        // Matches addWhiteRoute except for type black_add, both in the signed string and in the
        // params.
        String info = "domain="+domain+""+ UserModel.getInstance().getSn()+"&type=black_add";
        String sign = AppContext.sign(info);
        PostRequest request = OkGo.post(AppContext.getRouterBaseUrl() + "router/pc_route")
                .tag("list")
                .params("domain", domain)
                .params("sign", sign)
                .params("", UserModel.getInstance().getSn())
                .params("type", "black_add");
        request.execute(new LoadingCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                hideLoading();
                if (EmptyUtils.isNotEmpty(s)) {
                    BaseEntity baseEntity = AppContext.parseBaseEntity(s);
                    if (baseEntity.getRet() == 0) {
                        mEtLsitRoute.setText("");
                        loadRouteList();
                    } else {
                        ToastUtils.show(baseEntity.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 移除黑名单
     */
    private void removeBlackRoute() {
        showLoading(false);
        // Matches removeWhiteRoute except for type black_del, both in the signed string and in the
        // params.
        String info = "domain="+domain+""+ UserModel.getInstance().getSn()+"&type=black_del" ;
        String sign  = AppContext.sign(info);
        PostRequest request = OkGo.post(AppContext.getRouterBaseUrl() + "router/pc_route")
                .tag("list")
                .params("domain", domain)
                .params("sign", sign)
                .params("", UserModel.getInstance().getSn())
                .params("type", "black_del");
        request.execute(new LoadingCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                hideLoading();
                if (EmptyUtils.isNotEmpty(s)) {
                    BaseEntity baseEntity = AppContext.parseBaseEntity(s);
                    if (baseEntity.getRet() == 0) {
                        // A reload after the delete shows the list without the removed domain, or
                        // the empty-state layout if none are left.
                        loadRouteList();
                    } else {
                        ToastUtils.show(baseEntity.getMsg());
                    }
                }
            }
        });
    }
}
