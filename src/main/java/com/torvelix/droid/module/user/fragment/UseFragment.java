/*
 * Shows the user's usage records, loaded from client/record with pull-to-refresh. initView binds
 * the adapter to records, sets the SpringView to FOLLOW with a default header, and starts the
 * first load. Every reply, success or error, first ends the SpringView's refresh state. A
 * non-empty list replaces the adapter's data, while an empty or unparsable one keeps the current
 * rows and shows a fixed toast.
 */
package com.torvelix.droid.module.user.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.blankj.utilcode.util.EmptyUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.torvelix.droid.AppContext;
import com.torvelix.droid.base.BaseTitleFragment;
import com.torvelix.droid.config.RequestHeaders;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.model.entity.UseEntity;
import com.torvelix.droid.module.user.adapter.UseAdapter;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.mengdie.catter.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Shows usage records inside a SpringView. The listener's onRefresh clears the records and
 * fetches them again.
 */
public class UseFragment extends BaseTitleFragment {

    @Bind(R.id.rv_use_list)
    RecyclerView mRvUseList;
    @Bind(R.id.sv_use_list)
    SpringView mSvUseList;

    private UseAdapter adapter;
    /**
     * The same list object the adapter shows, both at creation and after each setNewData, so
     * clearing it in place empties the screen.
     */
    private List<UseEntity> records = new ArrayList<>();

    public static UseFragment newInstance() {
        Bundle bundle = new Bundle();
        UseFragment fragment = new UseFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_use;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        setTitle(R.string.profile_tv_use_record);

        adapter = new UseAdapter(records);

        mRvUseList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvUseList.setAdapter(adapter);
        // onLoadmore is empty, so only onRefresh triggers a load.
        mSvUseList.setType(SpringView.Type.FOLLOW);
        mSvUseList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and the adapter notified before the request returns, so old
                // rows disappear at once and a reply with no data leaves the screen empty.
                records.clear();
                adapter.notifyDataSetChanged();

                loadRecords();
            }

            @Override
            public void onLoadmore() {

            }
        });

        // Supplies the pull-down header that onRefresh responds to.
        mSvUseList.setHeader(new DefaultHeader(getActivity()));

        // The first load runs without a pull, so the screen fills as soon as the view is set up.
        loadRecords();
    }

    private void loadRecords() {
        // These user headers join OkGo's global common headers, so they apply to later requests
        // made through the same instance too.
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(getActivity()));

        PostRequest post = OkGo.post(AppContext.getApiBaseUrl() + "client/record")
                .tag("use");

        post.execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                // This is called first, so the refresh indicator stops whatever the body turns out
                // to hold.
                mSvUseList.onFinishFreshAndLoad();

                Gson gson = new Gson();

                BaseEntity baseEntity = AppContext.parseBaseEntity(body);

                // A ret of 0 means success. Any other value shows the server's msg and keeps
                // whatever rows are shown.
                if (baseEntity.getRet() == 0) {
                    // The TypeToken keeps List<UseEntity> at runtime, so Gson builds typed record
                    // elements.
                    Type type = new TypeToken<BaseEntity<List<UseEntity>>>(){}.getType();
                    BaseEntity<List<UseEntity>> useBaseEntity;
                    try {
                        useBaseEntity = gson.fromJson(body, type);
                    }catch (JsonSyntaxException exception) {
                        // Data does not match the list type, so it is taken as no data
                        useBaseEntity = new BaseEntity<>();
                    }

                    // isNotEmpty is false for both null and a zero-length list, so missing data
                    // and an empty list both lead to the toast.
                    if (EmptyUtils.isNotEmpty(useBaseEntity.getData())) {
                        records = useBaseEntity.getData();

                        adapter.setNewData(records);
                    }else {
                        ToastUtils.show("没有更多数据了");
                    }
                }else {
                    ToastUtils.show(baseEntity.getMsg());
                }
            }

            // On failure the refresh indicator also stops, and the exception's message is shown as
            // a toast.
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mSvUseList.onFinishFreshAndLoad();
                ToastUtils.show(e.getMessage());
            }
        });
    }
}
