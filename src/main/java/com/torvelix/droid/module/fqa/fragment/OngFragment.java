/*
 * Lists the user's work orders in a pull-to-refresh list and opens the details screen for a tapped
 * entry. Loading goes through WorkOrderApi, which reports back through the FaqListener methods.
 * onFaqListLoaded swaps in the new list and onData shows an error; both end the refresh animation.
 * Page 1 is requested on each onStart, on each pull to refresh, and whenever a PhoneHolder event
 * arrives on the bus.
 */
package com.torvelix.droid.module.fqa.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.torvelix.droid.api.WorkOrderApi;
import com.torvelix.droid.listener.FaqListener;
import com.torvelix.droid.base.BaseAppFragment;
import com.torvelix.droid.event.PhoneHolder;
import com.torvelix.droid.model.entity.FqaItem;
import com.torvelix.droid.module.fqa.adapter.FqaItemAdapter;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.mengdie.catter.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OngFragment extends BaseAppFragment implements FaqListener {

    private FqaItemAdapter listAdapter;

    /**
     * Replaced wholesale by each loaded list. Item clicks index into it, so it must stay the list
     * the adapter shows.
     */
    private List<FqaItem> items = new ArrayList<>();

    private WorkOrderApi presenter;

    @Bind(R.id.rv_fqa_list)
    RecyclerView mRvFqaList;
    @Bind(R.id.sv_all_fqa)
    SpringView mSvAllFqa;

    public static OngFragment newInstance() {

        Bundle args = new Bundle();

        OngFragment fragment = new OngFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_fqa;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Created in initViews, which runs before onStart asks it for data.
        presenter = new WorkOrderApi(this);
        listAdapter = new FqaItemAdapter(items);
        mRvFqaList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvFqaList.setAdapter(listAdapter);
        mRvFqaList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemClick(adapter, view, position);
                // The position is looked up in items, the same list handed to the adapter, so it
                // matches the tapped row. The id is turned into a string for the details screen.
                showFragment(FQADetailsFragment.newInstance(items.get(position).getId() + ""));
            }
        });
        mSvAllFqa.setType(SpringView.Type.FOLLOW);
        mSvAllFqa.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads page 1, and the result replaces the whole list.
                presenter.loadWorkOrders(1, "");
            }

            @Override
            public void onLoadmore() {
            }
        });
        mSvAllFqa.setHeader(new DefaultHeader(getActivity()));
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.loadWorkOrders(1, "");
    }

    @Override
    public void onFaqListLoaded(List<FqaItem> items) {
        this.items = items;
        listAdapter.setNewData(this.items);
        // Ends both the refresh and load-more animations, whether or not a pull started this load.
        mSvAllFqa.onFinishFreshAndLoad();
    }

    @Override
    public void onData(String errorMsg) {
        ToastUtils.show(errorMsg);
        mSvAllFqa.onFinishFreshAndLoad();
    }

    /**
     * Any PhoneHolder event reloads page 1 on the main thread. Registration lasts from onCreate to
     * onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PhoneHolder event) {
        presenter.loadWorkOrders(1, "");
    }
}
