/*
 * Shows one work order: a header with category, description, time and pictures, a list of reply
 * entries, and action buttons whose visibility follows the order's state. onCreate reads the order
 * id from the arguments. initViews marks the order read and builds the list with the header on
 * top. Each onStart clears the pictures and posts a detail request, and its callback fills the
 * header, the list and the buttons. The buttons open a close dialog, a follow-up question or the
 * rating screen. A close event from the bus posts a close request, then swaps the action row for
 * the rating button.
 */
package com.torvelix.droid.module.fqa.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ljlib.core.log.Logger;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.torvelix.droid.AppContext;
import com.torvelix.droid.base.BaseTitleFragment;
import com.torvelix.droid.config.RequestHeaders;
import com.torvelix.droid.event.UnbindResultEvent;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.model.entity.FQADetails;
import com.torvelix.droid.model.entity.ImageEntity;
import com.torvelix.droid.module.ModuleNavigator;
import com.torvelix.droid.module.fqa.adapter.FqaDetailsAdapter;
import com.torvelix.droid.module.fqa.adapter.PicAdapter;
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

public class FQADetailsFragment extends BaseTitleFragment {

    /**
     * Read from the arguments in onCreate and stays null when none were set; it is sent with every
     * request and passed to each screen the buttons open.
     */
    private String workOrderId;

    private FqaDetailsAdapter detailAdapter;

    private PicAdapter picAdapter;

    @Bind(R.id.tv_fqa_cancel)
    TextView mTvFqaCancel;
    @Bind(R.id.tv_fqa_continue)
    TextView mTvFqaContinue;
    @Bind(R.id.tv_fqa_evaluate)
    TextView mTvFqaEvaluate;
    @Bind(R.id.ll_details_btn)
    LinearLayout mLlDetailsBtn;
    @Bind(R.id.rl_details_btn)
    RelativeLayout mRlDetailsBtn;
    @Bind(R.id.rv_details_list)
    RecyclerView mRvDetailsList;

    private View headerView;

    private TextView titleText, contentText, descText, timeText;

    private ImageView userAvatar;

    private RecyclerView picView;

    /**
     * Backs the list adapter; it is replaced by the server's list when a detail response carries
     * entries.
     */
    private List<FQADetails.ListBean> detailItems = new ArrayList<>();

    /**
     * Picture paths for the header's horizontal strip. onStart clears them before each reload, so
     * the same pictures are not appended twice.
     */
    private List<ImageEntity> picItems = new ArrayList<>();

    /**
     * The id is stored in the arguments so it survives fragment recreation; onCreate reads it back
     * under the same key.
     */
    public static FQADetailsFragment newInstance(String id) {

        Bundle args = new Bundle();
        args.putString("", id);

        FQADetailsFragment fragment = new FQADetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered in onDestroy, so close events reach onMessageEvent from creation to
        // destruction, even while the view is not shown.
        EventBus.getDefault().register(this);

        if (!EmptyUtils.isEmpty(getArguments())) {
            workOrderId = getArguments().getString("");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels a close request still pending under the dialog tag when the fragment is
        // destroyed.
        OkGo.getInstance().cancelTag("dialog");
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_fqa_details;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        setTitle(R.string.profile_tv_qanda);
        // Sent each time the view is built, before the detail load in onStart. A failure only
        // shows the server message.
        markRead();
        detailAdapter = new FqaDetailsAdapter(detailItems);
        mRvDetailsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvDetailsList.setAdapter(detailAdapter);

        // Inflated without a parent and given to the adapter, which shows it above the reply
        // entries. Its child views are kept so the detail callback can fill them.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_fqa_details, null);
        userAvatar = headerView.findViewById(R.id.tv_item_fqa_user);
        titleText = headerView.findViewById(R.id.tv_item_fqa_title);
        contentText = headerView.findViewById(R.id.tv_item_fqa_content);
        descText = headerView.findViewById(R.id.tv_item_fqa_desc);
        timeText = headerView.findViewById(R.id.tv_item_fqa_time);
        picView = headerView.findViewById(R.id.rv_item_fqa_pic);
        detailAdapter.addHeaderView(headerView);

    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again each time the fragment becomes visible, so the picture list is
        // emptied here before loadDetail refills it.
        picItems.clear();
        loadDetail();
    }

    private void loadDetail() {
        showLoading(false);
        // The headers go onto OkGo's shared instance, so they also apply to every later request
        // made through it.
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(getActivity()));
        OkGo.post(AppContext.getApiBaseUrl() + "workorder/detail").tag("detail")
                .params("", workOrderId).execute(new LoadingCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                hideLoading();
                // The first parse reads only the common envelope. A ret of 0 means success; any
                // other value hides the action row and shows the server's message.
                BaseEntity entity = AppContext.parseBaseEntity(s);
                if (entity.getRet() == 0) {
                    mLlDetailsBtn.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic type, so the second parse builds FQADetails
                    // as the envelope's data.
                    Type type = new TypeToken<BaseEntity<FQADetails>>() {
                    }.getType();
                    // If data does not fit that shape, it is taken as no data.
                    try {
                        entity = gson.fromJson(s, type);
                    } catch (JsonSyntaxException e) {
                        entity = new BaseEntity<>();
                    }

                    // data is null when the envelope had none; each check below allows for that.
                    FQADetails data = (FQADetails) entity.getData();

                    if (EmptyUtils.isNotEmpty(data)) {
                        titleText.setText(data.getCateName());
                        contentText.setText(data.getDesc());
                        timeText.setText(data.getCreateTime());
                        if (EmptyUtils.isNotEmpty(data.getPicList())) {
                            Logger.log(data.getPicList().size() + "");
                            // Each path becomes one ImageEntity. For example, three paths give
                            // three items, shown by a new PicAdapter on a horizontal layout
                            // manager.
                            for (int i = 0; i < data.getPicList().size(); i++) {
                                ImageEntity imageEntity = new ImageEntity();
                                imageEntity.setPath(data.getPicList().get(i));
                                picItems.add(imageEntity);
                            }
                            picAdapter = new PicAdapter(picItems, "0");
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                            linearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
                            picView.setLayoutManager(linearLayoutManager);
                            picView.setAdapter(picAdapter);
                        }

                    }
                    // The list is replaced only when the response has entries; an empty or missing
                    // list leaves the entries already shown.
                    if (EmptyUtils.isNotEmpty(data) && EmptyUtils.isNotEmpty(data.getList())) {
                        detailItems = data.getList();
                        detailAdapter.setNewData(detailItems);
                    }
                    // With no data, the action row is shown and the rating button hidden.
                    if (EmptyUtils.isEmpty(data) || data.getStatus().equals("")) {

                        mLlDetailsBtn.setVisibility(View.VISIBLE);
                        mTvFqaEvaluate.setVisibility(View.GONE);
                    } else if (data.getStatus().equals("")) {
                        mLlDetailsBtn.setVisibility(View.GONE);
                        mTvFqaEvaluate.setVisibility(View.VISIBLE);
                    } else if (data.getStatus().equals("")) {
                        mRlDetailsBtn.setVisibility(View.GONE);
                    } else {
                        mLlDetailsBtn.setVisibility(View.VISIBLE);
                        mTvFqaEvaluate.setVisibility(View.GONE);
                    }
                } else {
                    mLlDetailsBtn.setVisibility(View.GONE);
                    ToastUtils.show(entity.getMsg());
                }
            }
        });
    }

    /**
     * All three buttons share this handler, and the view id picks the action. Cancel does not
     * close the order itself: it opens a dialog, and the close request is sent only from
     * onMessageEvent.
     */
    @OnClick({R.id.tv_fqa_cancel, R.id.tv_fqa_continue, R.id.tv_fqa_evaluate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_fqa_cancel:
                ModuleNavigator.showFqaDialog(getActivity(),workOrderId);
                break;
            case R.id.tv_fqa_continue:
                showFragment(QuestionsFragment.newInstance("1", workOrderId));
                break;
            case R.id.tv_fqa_evaluate:
                showFragment(FQAEvaluateFragment.newInstance(workOrderId));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UnbindResultEvent event) {
        // Only type "1" triggers a close; other types are ignored. ThreadMode.MAIN delivers the
        // event on the main thread.
        if (event.getType().equals("1")) {
            closeOrder();
        }
    }

    private void closeOrder() {
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(getActivity()));
        // Uses the dialog tag, which onDestroy cancels. On success the action row is hidden and
        // the rating button shown.
        OkGo.post(AppContext.getApiBaseUrl() + "workorder/close").tag("dialog")
                .params("", workOrderId).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                BaseEntity entity = AppContext.parseBaseEntity(s);
                if (entity.getRet() == 0) {
                    mLlDetailsBtn.setVisibility(View.GONE);
                    mTvFqaEvaluate.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.show(entity.getMsg());
                }
            }
        });
    }

    /**
     * Nothing on the screen waits for this request. Success is silent, and failure only shows the
     * server message.
     */
    private void markRead() {
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(getActivity()));
        OkGo.post(AppContext.getApiBaseUrl() + "workorder/set_read").tag("read")
                .params("", workOrderId).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                BaseEntity entity = AppContext.parseBaseEntity(s);
                if (entity.getRet() != 0) {
                    ToastUtils.show(entity.getMsg());
                }
            }
        });
    }
}
