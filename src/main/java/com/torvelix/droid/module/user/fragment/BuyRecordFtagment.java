/*
 * Shows the user's purchase records as a paged list. loadBuyRecords requests page pageIndex of ten
 * items, and appendBuyRecords adds each non-empty page to buyList and advances pageIndex. Pulling
 * down and every onStart clear the list and reset the page to 1 first, while pulling up simply
 * asks for the next page. An empty first page swaps the list for the empty-state text. Tapping an
 * item's order-info child either opens order details or shows a logistics dialog, depending on the
 * item's shipping flag.
 */
package com.torvelix.droid.module.user.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.util.EmptyUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.ljlib.core.log.Logger;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.torvelix.droid.AppContext;
import com.torvelix.droid.base.BaseTitleFragment;
import com.torvelix.droid.config.RequestHeaders;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.model.UserModel;
import com.torvelix.droid.model.entity.BuyEntity;
import com.torvelix.droid.model.entity.ShippingEntity;
import com.torvelix.droid.module.ModuleNavigator;
import com.torvelix.droid.module.user.adapter.BuyRecordAdapter;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.mengdie.catter.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 购买记录Fragment
 */

public class BuyRecordFtagment extends BaseTitleFragment {

    @Bind(R.id.rv_buy_list)
    RecyclerView                mRvBuyList;
    @Bind(R.id.tv_buy_null)
    TextView                    mTvBuyNull;
    @Bind(R.id.sv_buy_record)
    SpringView                  mSvBuyRecord;
    /**
     * The adapter is built over this list, and every add or clear here is followed by
     * notifyDataSetChanged so the RecyclerView matches it.
     */
    private List<BuyEntity>     buyList = new ArrayList<>();
    /**
     * Next page to request, counting from 1. For example, after two non-empty pages have loaded it
     * is 3, so onLoadmore asks for page 3.
     */
    private int                 pageIndex = 1;
    private BuyRecordAdapter    adapter;

    public static BuyRecordFtagment newInstance() {
        Bundle bundle = new Bundle();
        BuyRecordFtagment fragment = new BuyRecordFtagment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_buy_record;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        setTitle(R.string.profile_tv_pay_record);
        adapter = new BuyRecordAdapter(buyList);
        mRvBuyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvBuyList.setAdapter(adapter);
        mRvBuyList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int i) {

            }

            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int i) {
                super.onItemChildClick(baseQuickAdapter, view, i);
                ShippingEntity shipping;
                switch (view.getId()) {
                    case R.id.tv_order_info:
                        shipping = buyList.get(i).getShipping();
                        // When isship is 1, the item's number is saved in UserModel and written to
                        // cache before the order info screen opens. Any other value shows the
                        // shipping data in a logistics dialog.
                        if (shipping.getIsship() == 1) {
                            UserModel.getInstance().setOrderId(buyList.get(i).getNumber());
                            UserModel.getInstance().writeToCache();
                            ModuleNavigator.openOrderInfo(getActivity(),"");
                        } else {
                            ModuleNavigator.showLogisticsDialog(getActivity(), shipping);
                        }
                        break;
                }
            }
        });
        mSvBuyRecord.setType(SpringView.Type.FOLLOW);
        mSvBuyRecord.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over: the list is emptied and redrawn before page 1 is
                // requested, so new results never mix with old pages.
                pageIndex = 1;
                buyList.clear();
                adapter.notifyDataSetChanged();
                loadBuyRecords();
            }

            @Override
            public void onLoadmore() {
                // Load more keeps the list and requests whatever pageIndex holds, which
                // appendBuyRecords has already moved past the last page received.
                loadBuyRecords();
            }
        });
        mSvBuyRecord.setHeader(new DefaultHeader(getActivity()));
        mSvBuyRecord.setFooter(new com.liaoinstan.springview.container.DefaultFooter(getActivity()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading on every start means that coming back from order info or a dialog shows the
        // list again from page 1.
        pageIndex = 1;
        buyList.clear();
        adapter.notifyDataSetChanged();
        loadBuyRecords();
    }

    private void loadBuyRecords() {
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(getActivity()));
        OkGo.post(AppContext.getApiBaseUrl() + "bus/buy_list")
                .tag("message")
                .params(AppContext.buildPageParams(pageIndex + "", "" + 10 + ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        parseBuyResponse(s, call, response);
                    }

                    public void parseBuyResponse(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        BaseEntity baseEntity = AppContext.parseBaseEntity(s);
                        if (baseEntity.getRet() == 0) {
                            Type type = new TypeToken<BaseEntity<List<BuyEntity>>>() {
                            }.getType();
                            try {
                                baseEntity = gson.fromJson(s, type);
                            } catch (JsonSyntaxException e) {
                                // 数据不是列表时按无数据处理
                                baseEntity = new BaseEntity<>();
                            }
                            // Records are appended only when the data is non-empty. An empty page
                            // 1 hides the list and shows the empty-state text; an empty later page
                            // leaves the list as it is, and only the toast appears.
                            if (EmptyUtils.isNotEmpty(baseEntity.getData())) {
                                appendBuyRecords((List<BuyEntity>) baseEntity.getData());
                            } else {
                                if (pageIndex == 1) {
                                    mRvBuyList.setVisibility(View.GONE);
                                    mTvBuyNull.setVisibility(View.VISIBLE);
                                }
                                ToastUtils.show("没有更多数据了");
                            }
                        } else {
                            ToastUtils.show(baseEntity.getMsg());
                        }
                        // The success path here and onError both end the refresh or load
                        // animation, whatever the outcome.
                        mSvBuyRecord.onFinishFreshAndLoad();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mSvBuyRecord.onFinishFreshAndLoad();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * 购买记录的更新
     */

    private void appendBuyRecords(List<BuyEntity> list) {
        // pageIndex advances only here, so a failed or empty response leaves it unchanged, and the
        // next load more asks for the same page again.
        pageIndex++;
        for (BuyEntity buyEntity : list) {
            buyList.add(buyEntity);
        }
        Logger.log("" + buyList.size());
        // Restores the list in case an earlier empty first page had hidden it behind the
        // empty-state text.
        mTvBuyNull.setVisibility(View.GONE);
        mRvBuyList.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

}
