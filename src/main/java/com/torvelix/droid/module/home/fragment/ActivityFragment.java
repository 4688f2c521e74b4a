/*
 * Shows a titled list of activities fetched from the server and opens a web view for the entry
 * tapped. initView sets up the adapter over the activities list, wires item clicks, then starts
 * the request. The success callback parses the response and replaces the adapter's data. The
 * activities field is shared by the click handler and the callback, so clicks read whichever list
 * was last assigned.
 */
package com.torvelix.droid.module.home.fragment;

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
import com.torvelix.droid.AppContext;
import com.torvelix.droid.base.BaseTitleFragment;
import com.torvelix.droid.config.RequestHeaders;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.model.entity.ActivityEntity;
import com.torvelix.droid.model.entity.WebEntity;
import com.torvelix.droid.module.ModuleNavigator;
import com.torvelix.droid.module.home.adapter.ActivityAdapter;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.mengdie.catter.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityFragment extends BaseTitleFragment {

	@Bind(R.id.rv_activity_list)
	RecyclerView mRvActivityList;

	private ActivityAdapter adapter;
	private List<ActivityEntity> activities = new ArrayList<>();

	@Override
	protected int getContentLayoutId() {

		return R.layout.fragment_activity;
	}

	@Override
	protected void initView(View rootView) {

		super.initView(rootView);
		// The left title button is hidden.
		setTitle(R.string.tv_activity_title).setLeftVisible(false);

		adapter = new ActivityAdapter(activities);
		mRvActivityList.setLayoutManager(new LinearLayoutManager(getActivity()));
		mRvActivityList.setAdapter(adapter);

		mRvActivityList.addOnItemTouchListener(new OnItemClickListener() {

			@Override
			public void onSimpleItemClick(final BaseQuickAdapter quickAdapter, View view, final int position) {

				// position indexes activities, which after a successful load is the same list
				// given to setNewData, so positions match the rows on screen.
				ModuleNavigator.openWebView(getActivity(), new WebEntity(activities.get(position).getName(), activities
						.get(position).getUrl()));
			}
		});

		//从服务器活动列表
		loadActivities();
	}

	private void loadActivities() {

		showLoading(true);
		// The user headers go into OkGo's shared common headers, so they also apply to later
		// requests made through the same instance.
		OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(getActivity()));
		// The "activity" tag labels this request so it can be cancelled by tag through OkGo.
		OkGo.post(AppContext.getApiBaseUrl() + "server/get_active").tag("activity").execute(new LoadingCallback() {

			@Override
			public void onSuccess(String s, Call call, Response response) {

				// Loading is hidden first so it ends on every success path, including the
				// error-message branch.
				hideLoading();
				// The first parse reads only the envelope. Data is parsed in a second pass only
				// when ret is 0. For example, ret 0 with a data array fills the list, while ret 1
				// shows the server's msg in a toast.
				BaseEntity entity = AppContext.parseBaseEntity(s);
				if (entity.getRet() == 0) {
					Gson gson = new Gson();
					Type type = new TypeToken<BaseEntity<List<ActivityEntity>>>() {
					}.getType();
					// If data does not parse as a list of ActivityEntity, it is taken as no data.
					try {
						entity = gson.fromJson(s, type);
					} catch (JsonSyntaxException e) {
						entity = new BaseEntity();
					}
					// The unchecked cast relies on the TypeToken having produced a list of
					// ActivityEntity.
					activities = (List<ActivityEntity>) entity.getData();
					// isNotEmpty rejects both null and an empty list. In that case the adapter
					// keeps its current rows and a toast reports that the server returned no data.
					if (EmptyUtils.isNotEmpty(activities)) {
						adapter.setNewData(activities);
					} else {
						ToastUtils.show("服务器没有返回数据");
					}
				} else {
					ToastUtils.show(entity.getMsg());
				}
			}
		});
	}


}
