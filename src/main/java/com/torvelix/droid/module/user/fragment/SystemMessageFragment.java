/*
 * Lists the user's unread system messages and lets them all be deleted at once. Each onStart posts
 * to msg/get_unread with the user headers and page parameters, parses the reply into SystemMessage
 * items and hands them to the adapter. The fragment stays registered on the default EventBus from
 * onCreate to onDestroy. A TokenHolder event with the token "message" posts msg/del_all and then
 * reloads the list. Tapping a row opens the message details screen, and a long press opens the
 * delete dialog with "message" as its argument.
 */
package com.torvelix.droid.module.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.torvelix.droid.AppContext;
import com.torvelix.droid.base.BaseTitleFragment;
import com.torvelix.droid.config.RequestHeaders;
import com.torvelix.droid.event.TokenHolder;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.model.entity.SystemMessage;
import com.torvelix.droid.module.ModuleNavigator;
import com.torvelix.droid.module.user.adapter.MessageAdapter;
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

public class SystemMessageFragment extends BaseTitleFragment {

    @Bind(R.id.rv_message_list)
    RecyclerView mRvMessageList;

    /**
     * Reassigned to the response's list on each successful load. The new list reaches the adapter
     * through setNewData(...), not through this field.
     */
    private List<SystemMessage> messages = new ArrayList<>();
    /**
     * Created in initView over the initial empty list, and each successful load replaces its rows
     * through setNewData.
     */
    private MessageAdapter messageAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_system_message;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        setTitle(R.string.tv_message_title);

        messageAdapter = new MessageAdapter(messages);

        mRvMessageList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvMessageList.setAdapter(messageAdapter);
        // onSimpleItemClick is empty. onItemClick opens MessageDetailsFragment with no arguments.
        // onItemLongClick opens the delete dialog.
        mRvMessageList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter quickAdapter, View view, int i) {
            }

            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter quickAdapter, View view, int i) {
                super.onItemClick(quickAdapter, view, i);

                showFragment(MessageDetailsFragment.newInstance());
            }

            @Override
            public void onItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter quickAdapter, View view, int i) {
                super.onItemLongClick(quickAdapter, view, i);

                ModuleNavigator.showDeleteDialog(getActivity(), "message");
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps onMessageEvent subscribed
        // for the fragment's whole lifetime, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // This runs on every start, so each time the fragment becomes visible again after a stop,
        // the list is fetched again.
        loadMessages();
    }

    /**
     * The request runs asynchronously, and only onSuccess changes the list. No onError is
     * overridden here, so a failed request leaves the current rows as they are.
     */
    private void loadMessages() {
        // The user headers are added to OkGo's global common headers, so they go out with this
        // request and with any later request made through the same OkGo instance.
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(getActivity()));

        // Tagged "message", the same tag that clearMessages uses, so one tag covers both requests.
        PostRequest post = OkGo.post(AppContext.getApiBaseUrl() + "msg/get_unread")
                .tag("message").params(AppContext.buildPageParams("1", "1"));

        post.execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                Gson gson = new Gson();

                // The envelope is parsed first without a data type, so ret and msg can be read
                // even when the data would not fit a list.
                BaseEntity baseEntity = AppContext.parseBaseEntity(body);

                // A ret of 0 means success. Any other value only shows the server's msg and keeps
                // the current rows.
                if (baseEntity.getRet() == 0) {

                    // The anonymous TypeToken subclass keeps List<SystemMessage> at runtime, which
                    // Gson needs in order to build SystemMessage elements instead of generic maps.
                    Type type = new TypeToken<BaseEntity<List<SystemMessage>>>(){}.getType();
                    BaseEntity<List<SystemMessage>> messageBaseEntity;
                    try {
                        messageBaseEntity = gson.fromJson(body, type);
                    }catch (JsonSyntaxException exception) {
                        // Data does not match the list type, so it is taken as no data
                        messageBaseEntity = new BaseEntity<>();
                    }

                    // Null when the data is missing or did not fit; the adapter then shows no rows.
                    messages = messageBaseEntity.getData();

                    messageAdapter.setNewData(messages);
                }else {
                    ToastUtils.show(baseEntity.getMsg());
                }
            }
        });
    }

    /**
     * MAIN delivery runs the handler on the UI thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TokenHolder holder) {
        // Only the token "message" is acted on here, and events with any other token are ignored.
        String tag = holder.getToken();

        if (tag.equals("message")) {

            clearMessages();
        }
    }

    /**
     * Asks the server to delete every message, then reloads the list and shows the server's msg.
     */
    private void clearMessages() {
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(getActivity()));

        PostRequest post = OkGo.post(AppContext.getApiBaseUrl() + "msg/del_all")
                .tag("message");

        post.execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                // The reload starts before the reply is read, so the list is fetched again
                // whatever ret the delete returned.
                loadMessages();

                BaseEntity baseEntity = AppContext.parseBaseEntity(body);

                ToastUtils.show(baseEntity.getMsg());
            }
        });
    }
}
