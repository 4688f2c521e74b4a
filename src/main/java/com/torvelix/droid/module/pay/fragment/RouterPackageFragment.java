/*
 * Lists router packages from the server and starts buying the one the user picks. Every onStart
 * posts to bus/route_pak with user headers, and a reply with ret 0 and a non-empty typed list
 * replaces both routers and the adapter's data. A pay-button tap stores that row in selectedRouter
 * and opens the package type screen with type "2" when AccountModel reports a device, otherwise
 * the order info screen. A NameHolder event named "2" later reopens the package type screen for
 * that stored row.
 */
package com.torvelix.droid.module.pay.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;

import com.blankj.utilcode.util.EmptyUtils;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.torvelix.droid.AppContext;
import com.torvelix.droid.base.BaseAppFragment;
import com.torvelix.droid.config.RequestHeaders;
import com.torvelix.droid.event.NameHolder;
import com.torvelix.droid.model.AccountModel;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.model.entity.PackageEntity;
import com.torvelix.droid.model.entity.PackageRouter;
import com.torvelix.droid.module.ModuleNavigator;
import com.torvelix.droid.module.home.adapter.PackageRouterAdapter;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.mengdie.catter.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RouterPackageFragment extends BaseAppFragment {

    @Bind(R.id.rv_package_router)
    RecyclerView mRvPackageRouter;

    private PackageRouterAdapter adapter;
    /**
     * Given to the adapter at creation and reassigned by loadRouters to each parsed list, which is
     * also handed to the adapter, so click positions index the rows on screen.
     */
    private List<PackageRouter> routers = new ArrayList<>();
    /**
     * Null until a pay button is tapped; onMessageEvent builds its PackageEntity from it.
     */
    private PackageRouter selectedRouter;

    public static RouterPackageFragment newInstance() {

        Bundle args = new Bundle();

        RouterPackageFragment fragment = new RouterPackageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_package_router;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        adapter = new PackageRouterAdapter(routers);
        mRvPackageRouter.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvPackageRouter.setAdapter(adapter);

        LayoutInflater.from(getActivity()).inflate(R.layout.layout_package_router_header, null);
        mRvPackageRouter.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    case R.id.tv_package_pay:
                        selectedRouter = routers.get(position);
                        if (AccountModel.getInstance().isDevice()) {
                            ModuleNavigator.openPackageType(getActivity(), "2", new PackageEntity(selectedRouter));
                        } else {
                            ModuleNavigator.openOrderInfo(getActivity(), "");
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Runs on every start, so the list is requested again each time the fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadRouters();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events are delivered even while
        // the fragment is stopped or its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadRouters() {
        // The headers are added to the shared OkGo instance, so they also go with later requests
        // made through it, and they are set again on each load.
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(getActivity()));
        OkGo.post(AppContext.getApiBaseUrl() + "bus/route_pak")
                .tag("route")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // This first parse only decides between showing the server's msg and the
                        // typed parse below.
                        BaseEntity baseEntity = AppContext.parseBaseEntity(s);
                        if (baseEntity.getRet() == 0) {
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic type, so Gson
                            // builds PackageRouter elements instead of generic maps.
                            Type type = new TypeToken<BaseEntity<List<PackageRouter>>>() {
                            }.getType();
                            // If data does not match the list type, it is taken as no data.
                            try {
                                baseEntity = gson.fromJson(s, type);
                            } catch (JsonSyntaxException e) {
                                baseEntity = new BaseEntity<>();
                            }
                            if (EmptyUtils.isNotEmpty(baseEntity.getData())) {
                                routers = (List<PackageRouter>) baseEntity.getData();
                                adapter.setNewData(routers);
                            } else {
                                // An empty or unmatched reply leaves the previous routers and
                                // adapter data in place.
                                ToastUtils.show("");
                            }
                        } else {
                            ToastUtils.show(baseEntity.getMsg());
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NameHolder event) {
        // TimePackageFragment also subscribes to NameHolder and handles name "1", so each fragment
        // reacts only to its own name, and any other name is ignored.
        if (event.getName().equals("2")) {
            ModuleNavigator.openPackageType(getActivity(), "2", new PackageEntity(selectedRouter));
        }
    }
}
