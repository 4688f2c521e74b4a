/*
 * Lists time packages from the server in a two-column grid and starts buying the one the user
 * picks. Each onStart posts to bus/get_pak_list with user headers, and a reply with ret 0 and a
 * non-empty list replaces times and the adapter's data. A pay-button tap stores the row in
 * selectedTime and records in hasRoute whether it has a route name. It then opens the package type
 * screen with type "1" when AccountModel reports a device, otherwise the order info screen. A
 * NameHolder event named "1" reopens that screen for the stored row.
 */
package com.torvelix.droid.module.pay.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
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
import com.torvelix.droid.model.entity.PackageTime;
import com.torvelix.droid.module.ModuleNavigator;
import com.torvelix.droid.module.home.adapter.PackageTimeAdapter;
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

public class TimePackageFragment extends BaseAppFragment {


    @Bind(R.id.rv_package_time)
    RecyclerView mRvPackageTime;

    private PackageTimeAdapter adapter;
    /**
     * Shared by the adapter and the click handler; loadTimePackages reassigns it and passes the
     * same list to the adapter, keeping click positions aligned with the rows shown.
     */
    private List<PackageTime> times = new ArrayList<>();
    /**
     * Set only by a pay tap; onMessageEvent builds its PackageEntity from it.
     */
    private PackageTime selectedTime;
    /**
     * Starts as "0"; each pay tap sets "1" if the chosen package has a non-empty route name, and
     * "0" otherwise.
     */
    private String hasRoute = "0";

    public static TimePackageFragment newInstance() {

        Bundle args = new Bundle();

        TimePackageFragment fragment = new TimePackageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_package_time;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so events arrive for the fragment's whole created
        // lifetime, not just while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        loadTimePackages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        adapter = new PackageTimeAdapter(times);
        // Two columns: with four packages, positions 0 and 1 share the first row, and 2 and 3 the
        // second.
        mRvPackageTime.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRvPackageTime.setAdapter(adapter);

        LayoutInflater.from(getActivity()).inflate(R.layout.layout_package_time_header, null);
        mRvPackageTime.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    case R.id.tv_package_pay:

                        selectedTime = times.get(position);
                        // For example, a route name of "" or null gives "0".
                        if (EmptyUtils.isNotEmpty(selectedTime.getRoteName())) {
                            hasRoute = "1";
                        } else {
                            hasRoute = "0";
                        }
                        if (AccountModel.getInstance().isDevice()) {
                            ModuleNavigator.openPackageType(getActivity(), "1", new PackageEntity(selectedTime));
                        } else {
                            ModuleNavigator.openOrderInfo(getActivity(), "");
                            return;
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void loadTimePackages() {
        // Added to the shared OkGo instance, so these headers accompany later requests through it
        // as well.
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(getActivity()));
        OkGo.post(AppContext.getApiBaseUrl() + "bus/get_pak_list")
                .tag("time")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Only ret 0 leads on to the typed parse; any other ret shows the server's
                        // msg.
                        BaseEntity baseEntity = AppContext.parseBaseEntity(s);
                        if (baseEntity.getRet() == 0) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<BaseEntity<List<PackageTime>>>() {
                            }.getType();
                            // Fall back to the untyped entity when the data does not match the list type
                            try {
                                // The TypeToken keeps the generic type, so each element is built
                                // as a PackageTime.
                                baseEntity = gson.fromJson(s, type);
                            } catch (JsonSyntaxException e) {
                                baseEntity = gson.fromJson(s, BaseEntity.class);
                            }
                            if (EmptyUtils.isNotEmpty(baseEntity.getData())) {
                                times = (List<PackageTime>) baseEntity.getData();
                                adapter.setNewData(times);
                            } else {
                                // The previous times and adapter data remain when the reply has no
                                // list.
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
        // Name "2" belongs to RouterPackageFragment, which also subscribes; here only "1" acts.
        if (event.getName().equals("1")) {
            ModuleNavigator.openPackageType(getActivity(), "1", new PackageEntity(selectedTime));
        }
    }
}
