/*
 * Shows the list of problem categories from the server and hands the one the user taps back to the
 * previous screen. initView calls loadProblems, which adds the user headers, posts to
 * workorder/category and parses the reply. Only a success reply with a non-empty list gets a
 * layout manager, an adapter and a click listener; a failure reply shows the server message
 * instead. A tap posts a ProblemHolder on the EventBus, which QuestionsFragment's onMessageEvent
 * receives, and then navigates back. The "problem" tag ties the request to this view, so
 * onDestroyView can cancel it.
 */
package com.torvelix.droid.module.fqa.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.torvelix.droid.base.BaseTitleFragment;
import com.torvelix.droid.config.RequestHeaders;
import com.torvelix.droid.event.ProblemHolder;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.model.entity.ProblemEntity;
import com.torvelix.droid.module.fqa.adapter.ProblemAdapter;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.mengdie.catter.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 类别选择
 */

public class ProblemSelectFragment extends BaseTitleFragment {
    @Bind(R.id.rv_problem_list)
    RecyclerView mRvProblemList;

    /**
     * Replaced wholesale by the server list on success; the click handler indexes into this field,
     * so a tapped position always refers to the list last loaded.
     */
    private List<ProblemEntity> problems = new ArrayList<ProblemEntity>();
    private ProblemAdapter adapter;

    public static ProblemSelectFragment newInstance() {
        Bundle args = new Bundle();

        ProblemSelectFragment fragment = new ProblemSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_problem_select;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setTitle("");
        loadProblems();
    }

    private void loadProblems ()
    {
        // Common headers are set on the shared OkGo instance, so they also apply to every later
        // request, not only this one.
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(getActivity()));
        String api = AppContext.getApiBaseUrl() + "workorder/category";//类别列表
        // The "problem" tag is what onDestroyView cancels by.
        OkGo.post(api).tag("problem")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        // The generic envelope is parsed first just to read ret; ret 0 means
                        // success, and any other value shows the server message.
                        BaseEntity entity = AppContext.parseBaseEntity(body);
                        if (entity.getRet() == 0) {
                            Gson gson = new Gson();
                            // The TypeToken keeps the generic type at runtime, so Gson can build a
                            // List<ProblemEntity> for the data instead of raw maps.
                            Type type = new TypeToken<BaseEntity<List<ProblemEntity>>>() {
                            }.getType();
                            BaseEntity<List<ProblemEntity>> list;
                            // If the data does not match the list shape, Gson throws
                            // JsonSyntaxException and the body is parsed again with the raw class.
                            try {
                                list = gson.fromJson(body, type);
                            }catch (JsonSyntaxException e){
                                list= gson.fromJson(body, BaseEntity.class);
                            }

                            problems=list.getData();
                            // With null or empty data nothing is attached, so the list stays blank
                            // and no click listener exists.
                            if(EmptyUtils.isNotEmpty(problems)){
                                adapter=new ProblemAdapter(problems);
                                mRvProblemList.setLayoutManager(new LinearLayoutManager(getActivity()));
                                mRvProblemList.setAdapter(adapter);
                                mRvProblemList.addOnItemTouchListener(new OnItemClickListener() {
                                    @Override
                                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                                    }

                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        super.onItemClick(adapter, view, position);
                                        // The chosen entity travels on the default EventBus to any
                                        // registered subscriber; goBack then pops this screen.
                                        EventBus.getDefault().post(new ProblemHolder(problems.get(position)));
                                        goBack();
                                    }
                                });
                            }
                        } else {
                            ToastUtils.show(entity.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling after the views are released stops a late reply from writing to a
        // RecyclerView that is no longer bound.
        OkGo.getInstance().cancelTag("problem");
    }
}
