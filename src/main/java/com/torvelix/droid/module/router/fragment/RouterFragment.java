/*
 * Router home screen: shows the account name, the router's online state, its current line and
 * version, and rows that lead to line management, white and black lists, account binding, the
 * update dialog and the first-aid download. The data chain starts in initViews and on every
 * pull-down refresh. loadRouteStatus runs first and calls loadRouteLine only when the status is 1.
 * loadRouteLine then calls loadRouteVersion after any non-empty response or network error. Each
 * request is signed with AppContext.sign and tagged "route" so onDestroy can cancel it. Between
 * onCreate and onDestroy a ContentHolder event with content "0" triggers requestRouteUpdate.
 */
package com.torvelix.droid.module.router.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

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
import com.torvelix.droid.base.BaseAppFragment;
import com.torvelix.droid.event.ContentHolder;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.model.UserModel;
import com.torvelix.droid.model.entity.RouteLine;
import com.torvelix.droid.model.entity.RouteStatus;
import com.torvelix.droid.model.entity.RouteVersion;
import com.torvelix.droid.module.ModuleNavigator;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.mengdie.catter.R;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * describe：路由器主页面
 * fragment_router_home_page.xml
 **/

public class RouterFragment extends BaseAppFragment {

    /**
     * These view fields are filled by the view binder and are usable only while the view is bound.
     */
    @Bind(R.id.tv_router_type)
    TextView mTvRouterType;
    @Bind(R.id.tv_line_management_title)
    TextView mTvLineManagementTitle;
    @Bind(R.id.tv_route_update)
    TextView mTvRouteUpdate;
    @Bind(R.id.tv_route_version)
    TextView mTvRouteVersion;
    @Bind(R.id.rounte_account_name)
    TextView mRounteAccountName;
    @Bind(R.id.sv_route)
    SpringView mSvRoute;

    /**
     * Takes no arguments; an empty Bundle keeps getArguments() non-null.
     */
    public static RouterFragment newInstance() {
        Bundle args = new Bundle();
        RouterFragment fragment = new RouterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy; onMessageEvent is the
        // @Subscribe method EventBus needs to accept this object.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_router_home_page;
    }

    @Override
    protected void initViews(View parentView) {
        super.initViews(parentView);
        mRounteAccountName.setText(UserModel.getInstance().getUsernmae());
        // The first status load starts as soon as the views are bound, before the refresh listener
        // is installed.
        loadRouteStatus();
        mSvRoute.setType(SpringView.Type.FOLLOW);
        mSvRoute.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
               loadRouteStatus();
            }

            @Override
            public void onLoadmore() {

            }
        });
        mSvRoute.setHeader(new DefaultHeader(getActivity()));
    }

    /**
     * The id list must match the rows the binder attaches listeners to; a new row needs its id
     * both here and as a case in the switch.
     */
    @OnClick({R.id.rl_route_back, R.id.rl_line_management, R.id.rl_bind_on_account, R.id.rl_white_list, R.id.rl_black_list, R.id.rl_present_list, R.id.rl_first_aid})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_route_back:  //退出当前界面
                getActivity().finish();
                break;
            case R.id.rl_line_management:  //线路管理
                showFragment(RouteLineFragment.newInstance("2"));
                break;
            case R.id.rl_bind_on_account:  //绑定此账号
                ModuleNavigator.openCapture(getActivity(), "2");
                break;
            case R.id.rl_white_list:
                // "0" and "1" choose which list RouteListFragment shows: white list and black
                // list, as the trailing comments label them.
                showFragment(RouteListFragment.newInstance("0"));//白名单
                break;
            case R.id.rl_black_list:
                showFragment(RouteListFragment.newInstance("1"));//黑名单
                break;
            case R.id.rl_present_list:  //当前版本
                ModuleNavigator.showUpdateDialog(getActivity());
                break;
            case R.id.rl_first_aid:  //急救包下载
                showFragment(FirstAidFragment.newInstance());
                break;
        }
    }

    /**
     * 加载获取路由器状态  (先获取路由器状态，若为在线，再获取路由器 线路，以及 版本信息)
     */
    private void loadRouteStatus() {
        // Only the sn is signed here, e.g. sn "ABC" gives the signed string "sn=ABC", and the same
        // sn is sent as a plain parameter beside the signature.
        String signString = "sn=" + UserModel.getInstance().getSn();
        String sign = AppContext.sign(signString);
        //填充请求参数
        PostRequest postRequest = OkGo.post(AppContext.getRouterBaseUrl() + "router/get_status")
                .tag("route")
                .params("sign", sign)
                .params("sn", UserModel.getInstance().getSn());
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The refresh indicator is stopped before parsing, so a failed parse or an error
                // ret cannot leave the header spinning.
                mSvRoute.onFinishFreshAndLoad();
                // The untyped parse only supplies ret and msg; the typed parse into RouteStatus
                // runs only when ret is 0.
                BaseEntity baseEntity = AppContext.parseBaseEntity(s);
                if (baseEntity.getRet() == 0) {
                    Gson gson=new Gson();
                    Type type=new TypeToken<BaseEntity<RouteStatus>>(){}.getType();
                    BaseEntity<RouteStatus> routeStatusBaseEntity = null;
                    try{
                        routeStatusBaseEntity = gson.fromJson(s,type);
                    }catch (JsonSyntaxException e){
                        // A JsonSyntaxException is replaced by a freshly built BaseEntity so the
                        // code below still runs; the EmptyUtils guards then leave the views
                        // unchanged when it has no data.
                        routeStatusBaseEntity=new BaseEntity<>();
                    }

                    RouteStatus routeStatus = routeStatusBaseEntity.getData();  //状态
                    Drawable drawable = null;
                    // Status 0 sets the offline text and icon; status 1 sets the online ones. Any
                    // other value, or missing data, keeps the text and icon from the previous
                    // load.
                    if (EmptyUtils.isNotEmpty(routeStatus) && routeStatus.getStatus() == 0) { // 离线
                        drawable = getResources().getDrawable(R.mipmap.router_break);
                        mTvRouterType.setText("离线");
                    }
                    if (EmptyUtils.isNotEmpty(routeStatus) && routeStatus.getStatus() == 1) { //在线
                        drawable = getResources().getDrawable(R.mipmap.router_online);
                        mTvRouterType.setText("在线");
                        // Line and version are fetched only for an online router, so an offline
                        // one keeps whatever line and version text was shown before.
                        loadRouteLine();    //加载线路信息（线路信息）
                    }
                    // drawable stays null unless the status was 0 or 1, so the icon changes only
                    // together with the text.
                    if (EmptyUtils.isNotEmpty(drawable)) { // 无数据或未知状态：不显示
                        // setCompoundDrawables draws nothing useful without explicit bounds, so
                        // the bounds are set to the drawable's minimum size first.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTvRouterType.setCompoundDrawables(drawable, null, null, null);
                    }
                } else {
                    // A non-zero ret shows the server message and stops the chain; line and
                    // version are not requested.
                    ToastUtils.show(baseEntity.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mSvRoute.onFinishFreshAndLoad();
            }
        });
    }

    /**
     * 加载线路信息
     */
    private void loadRouteLine() {
        // The signed string adds the request type, e.g. sn "ABC" gives "sn=ABC&type=get_line", and
        // the same three values go out in the params map.
        String signString = "sn=" + UserModel.getInstance().getSn() + "&type=get_line";
        String sign = AppContext.sign(signString);
        //填充请求参数
        PostRequest postRequest = OkGo.post(AppContext.getRouterBaseUrl() + "router/pc_route")
                .tag("route");
        Map<String, String> params = new HashMap<>();
        params.put("sign", sign);
        params.put("sn", UserModel.getInstance().getSn());
        params.put("type", "get_line");
        postRequest.params(params);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // An empty body ends the chain with a toast; the version request is skipped in
                // that case.
                if (EmptyUtils.isNotEmpty(s)) {
                    BaseEntity baseEntity = AppContext.parseBaseEntity(s);
                    if (baseEntity.getRet() == 0) {
                        Gson gson=new Gson();
                        Type type=new TypeToken<BaseEntity<RouteLine>>(){}.getType();
                        BaseEntity<RouteLine> routeLineBaseEntity =null;
                        try{
                            routeLineBaseEntity = gson.fromJson(s,type);
                        }catch (JsonSyntaxException e){
                            routeLineBaseEntity=new BaseEntity<>();
                        }
                        RouteLine routeLine = routeLineBaseEntity.getData();
                        // The line title is replaced only when data was parsed; otherwise the
                        // previous line stays.
                        if (EmptyUtils.isNotEmpty(routeLine))
                            mTvLineManagementTitle.setText(routeLine.getLine());
                    } else {
                        ToastUtils.show(baseEntity.getMsg());
                    }
                    // The version request follows any non-empty response, whether its ret was 0 or
                    // not.
                    loadRouteVersion();
                } else {
                    ToastUtils.show("没有返回数据");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A network error on the line request still moves on to the version request.
                loadRouteVersion();
            }
        });
    }

    /**
     * 获取路由器版本信息
     */
    private void loadRouteVersion() {
        String signString = "sn=" + UserModel.getInstance().getSn() + "&type=version";
        String sign = AppContext.sign(signString);
        //填充请求参数
        PostRequest postRequest = OkGo.post(AppContext.getRouterBaseUrl() + "router/pc_route")
                .tag("route");
        Map<String, String> params = new HashMap<>();
        params.put("sign", sign);
        params.put("sn", UserModel.getInstance().getSn());
        params.put("type", "version");
        postRequest.params(params);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // As the last step of the chain, this call stops the refresh indicator again.
                mSvRoute.onFinishFreshAndLoad();
                if (EmptyUtils.isNotEmpty(s)) {
                    BaseEntity baseEntity = AppContext.parseBaseEntity(s);
                    if (baseEntity.getRet() == 0) {
                        Gson gson=new Gson();
                        Type type=new TypeToken<BaseEntity<RouteVersion>>(){}.getType();
                        BaseEntity<RouteVersion> routeVersionBaseEntity=null;
                        try{
                            routeVersionBaseEntity = gson.fromJson(s,type);
                        }catch (JsonSyntaxException e){
                            routeVersionBaseEntity=new BaseEntity<>();
                        }
                        RouteVersion routeVersion = routeVersionBaseEntity.getData();
                        if (EmptyUtils.isNotEmpty(routeVersion)) {
                            // Only hasNew equal to "1" shows the update marker; any other value
                            // hides it.
                            if (routeVersion.getHasNew().equals("1")) {
                                mTvRouteUpdate.setVisibility(View.VISIBLE);
                            } else {
                                mTvRouteUpdate.setVisibility(View.GONE);
                            }
                            // The text is the at_present_text string followed by "V" and the
                            // version, e.g. showVersion "2.1" appends "V2.1".
                            mTvRouteVersion.setText(getResources().getString(R.string.at_present_text) + "V" + routeVersion.getShowVersion());
                        }
                    } else {
                        ToastUtils.show(baseEntity.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 收到内容为 "0" 的事件时发送更新请求
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentHolder contentHolder) {
        // Only content "0" starts an update; any other ContentHolder content is ignored.
        if (contentHolder.getContent().equals("0")) {
            requestRouteUpdate();
        }

    }

    /**
     * 发送路由器更新请求
     */
    private void requestRouteUpdate() {
        // The dialog is shown before the request is sent and is hidden in onSuccess.
        showLoading("发送请求成功，请耐心等待！", false);
        // The signed string for this request is "sn=<sn>&type=update", matching the three params
        // below.
        String signString = "sn=" + UserModel.getInstance().getSn() + "&type=update";
        String sign = AppContext.sign(signString);
        //填充请求参数
        PostRequest postRequest = OkGo.post(AppContext.getRouterBaseUrl() + "router/pc_route")
                .tag("route");
        Map<String, String> params = new HashMap<>();
        params.put("sign", sign);
        params.put("sn", UserModel.getInstance().getSn());
        params.put("type", "update");
        postRequest.params(params);
        postRequest.execute(new LoadingCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                hideLoading();
                BaseEntity baseEntity = AppContext.parseBaseEntity(s);
                if (baseEntity.getRet() == 0) {
                    ToastUtils.show("发送成功！");
                } else {
                    ToastUtils.show(baseEntity.getMsg());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling the "route" tag stops any pending status, line, version or update request
        // once the fragment is gone.
        OkGo.getInstance().cancelTag("route");//取消当前tag的请求
    }
}
