/*
 * Lists the available network lines vertically and reports the chosen one over EventBus. initView
 * sets the title, builds the list with an empty adapter, then posts to server/get_country with the
 * user's headers. onSuccess parses the reply, may narrow it to the line named 中国, and feeds the
 * result to the adapter. A tap derives a line type from the line's name and agreement list, posts
 * a LineEvent with the line's ip, port, picture, name and type, then closes the activity. The
 * request is tagged "country" so that onDestroyView can cancel it.
 */
package com.torvelix.droid.module.line.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.blankj.utilcode.util.AppUtils;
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
import com.torvelix.droid.event.LineEvent;
import com.torvelix.droid.model.AccountModel;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.model.entity.LineEntity;
import com.torvelix.droid.module.line.adapter.LineAdapter;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.mengdie.catter.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class LineSelectFragment extends BaseTitleFragment {

    @Bind(R.id.rv_line_state)
    RecyclerView mRvLineSelect;
    private LineAdapter lineAdapter;
    private List<LineEntity> lines = new ArrayList<>();
    /**
     * The type sent in the LineEvent, set to 1 or 2 by the click handler. Because it is a field, a
     * tap whose agreements hold neither "open" nor "ss" sends the value left by an earlier tap, or
     * 0 on the first tap.
     */
    private int lineType;
    
    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static LineSelectFragment newInstance() {
        Bundle args = new Bundle();
        LineSelectFragment fragment = new LineSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_line_select;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setTitle(R.string.tv_speed_choose_title);

        // initList has to run before requestLines, because the reply handler writes into
        // lineAdapter.
        initList();

        requestLines();
    }

    private void initList() {
        lineAdapter = new LineAdapter(lines);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvLineSelect.setLayoutManager(manager);
        mRvLineSelect.setAdapter(lineAdapter);
        mRvLineSelect.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemClick(adapter, view, position);
                // Reads from the lines field, which onSuccess replaces with the same list it gives
                // the adapter, so the tapped position matches the shown row.
                LineEntity lineEntity = lines.get(position);
                // The line named 中国 always gets type 1, without its agreements being checked.
                if(lineEntity.getName().equals("中国")){
                    lineType = 1;
                }else{
                    List<String> agreements = lineEntity.getAgreement();
                    // Scans the agreements in order: "open" sets type 1 and keeps scanning, while
                    // "ss" sets type 2 and stops. So "ss" wins wherever it appears; for example,
                    // [open, ss] gives 2 and [open] gives 1.
                    for (int i = 0 ; i < agreements.size(); i++){
                        if(agreements.get(i).equals("open")){
                            lineType = 1;
                        }else if(agreements.get(i).equals("ss")){
                            lineType = 2;
                            break;
                        }
                    }
                }

                EventBus.getDefault().post(new LineEvent(lineEntity.getIp(),lineEntity.getPort(),
                        lineEntity.getPicPath(),lineEntity.getName(),lineType));
                // Ends the screen once the choice has been posted.
                getActivity().finish();
            }
        });
    }

    private void requestLines() {
        String tag = "country";
        // Adds the user headers to the common headers of the shared OkGo instance before this
        // request is built.
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(getActivity()));
        OkGo.post(AppContext.getApiBaseUrl()+"server/get_country")
                .tag(tag).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The reply is parsed twice. First it becomes a plain BaseEntity to check ret,
                // where 0 means success and any other value shows the server's message. Then it is
                // parsed again with the typed list.
                BaseEntity basEntity = AppContext.parseBaseEntity(s);
                if(basEntity.getRet() == 0){
                    Gson gson = new Gson();
                    // The TypeToken keeps the full generic type BaseEntity<List<LineEntity>>, so
                    // Gson builds LineEntity objects inside the list.
                    Type type = new TypeToken<BaseEntity<List<LineEntity>>>() {}.getType();
                    BaseEntity<List<LineEntity>> netData;
                    try{
                        // If data does not fit that shape, it is taken as no data.
                        netData = gson.fromJson(s, type);
                    }catch (JsonSyntaxException e){
                        netData = new BaseEntity<>();
                    }

                    // From here on, the click handler indexes this parsed list. The EmptyUtils
                    // checks below handle a list that is empty or absent.
                    lines =  netData.getData();

                    // When the stored firmware version equals the app version, only the China line is offered
                    if(EmptyUtils.isNotEmpty(lines) && AccountModel.getInstance().getFwVersion()
                            .equals(AppUtils.getAppVersionName(getActivity()))){
                        // Removal goes through the iterator because removing inside a for-each
                        // loop would throw ConcurrentModificationException. For example, three
                        // lines with one named 中国 leave just that one.
                        Iterator<LineEntity> it = lines.iterator();
                        while (it.hasNext()){
                            LineEntity lineEntity = it.next();
                            if(!lineEntity.getName().equals("中国")){
                                it.remove();
                            }
                        }
                    }

                    // When parsing or filtering leaves nothing, the adapter keeps its earlier rows
                    // and a no-more-data toast is shown.
                    if(EmptyUtils.isNotEmpty(lines)){
                        lineAdapter.setNewData(lines);
                    }else{
                        ToastUtils.show("没有更多数据");
                    }
                }else{
                    ToastUtils.show(basEntity.getMsg());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses the same "country" tag set in requestLines, so a pending request is cancelled once
        // the view is gone.
        OkGo.getInstance().cancelTag("country");
    }
}
