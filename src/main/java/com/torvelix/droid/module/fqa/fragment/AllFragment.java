/*
 * Shows every ticket in a pull-to-refresh list and opens a ticket's detail screen on tap. initView
 * creates WorkOrderApi with this fragment as its FaqListener. Page 1 loads on every onStart, on
 * pull-down and on each PhoneHolder event, and results come back through onFaqListLoaded or
 * onData. After each successful load it posts an EmailHolder telling subscribers whether any
 * tickets exist.
 */
package com.torvelix.droid.module.fqa.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.blankj.utilcode.util.EmptyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.torvelix.droid.api.WorkOrderApi;
import com.torvelix.droid.listener.FaqListener;
import com.torvelix.droid.base.BaseAppFragment;
import com.torvelix.droid.event.EmailHolder;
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

/**
 * 全部
 */
public class AllFragment extends BaseAppFragment implements FaqListener {
    private FqaItemAdapter adapter;
    @Bind(R.id.rv_fqa_list)
    RecyclerView mRvFqaList;
    @Bind(R.id.sv_all_fqa)
    SpringView mSvAllFqa;
    /**
     * Replaced by each non-empty loaded list, so click positions index the same list the adapter
     * shows.
     */
    private List<FqaItem> fqaList = new ArrayList<>();
    /**
     * Created in initView, so onStart and the event handler rely on initView having run first.
     */
    private WorkOrderApi presenter;

    public static AllFragment newInstance() {
        Bundle args = new Bundle();
        AllFragment fragment = new AllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so PhoneHolder events reach the fragment
        // for its whole life, even while its view is not shown.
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
    protected void initView(View view) {
        super.initView(view);
        presenter = new WorkOrderApi(this);
        adapter = new FqaItemAdapter(fqaList);
        mRvFqaList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvFqaList.setAdapter(adapter);
        mRvFqaList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemClick(adapter, view, position);
                // The ticket id goes to the detail screen as a string, so id 42 becomes "42".
                showFragment(FQADetailsFragment.newInstance(fqaList.get(position).getId() + ""));
            }
        });
        // The refresh header follows the pull; only pull-down triggers a reload, so the list holds
        // just the first page.
        mSvAllFqa.setType(SpringView.Type.FOLLOW);
        mSvAllFqa.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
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
    public void onFaqListLoaded(List<FqaItem> list) {
        // An empty list posts "0" and leaves the previous rows in place; a non-empty one posts "1"
        // and replaces them.
        if (!EmptyUtils.isNotEmpty(list) && list.size() <= 0) {
            EventBus.getDefault().post(new EmailHolder("0"));
        } else {
            EventBus.getDefault().post(new EmailHolder("1"));
            fqaList = list;
            adapter.setNewData(fqaList);
        }
        // Runs after both branches so the pull header always closes; onData does the same for
        // errors.
        mSvAllFqa.onFinishFreshAndLoad();
    }

    @Override
    public void onData(String errorMsg) {
        ToastUtils.show(errorMsg);
        mSvAllFqa.onFinishFreshAndLoad();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PhoneHolder msg) {
        // Any PhoneHolder posting reloads page 1 on the main thread, whatever the event holds.
        presenter.loadWorkOrders(1, "");
    }
}
