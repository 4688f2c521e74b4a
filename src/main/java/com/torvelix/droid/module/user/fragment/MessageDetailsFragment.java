/*
 * Shows the user's system messages as a paged, pull-to-refresh list with an edit mode for choosing
 * and deleting messages. initView wires the title button, the select-all checkbox, the row
 * checkboxes and the SpringView, then loads page one and tells the server that all messages are
 * read. loadMessages posts the current page, appends the parsed results through appendMessages and
 * advances page. Refresh and deletion empty the list and reset page to 1 first. Every handler
 * shares messages, checkedIds and the editing flag, and each change to a message's check or show
 * flag is followed by an adapter notify so the rows redraw.
 */
package com.torvelix.droid.module.user.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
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
import com.torvelix.droid.AppContext;
import com.torvelix.droid.base.BaseTitleFragment;
import com.torvelix.droid.config.RequestHeaders;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.model.entity.SystemMessage;
import com.torvelix.droid.module.user.adapter.SystemMessageAdapter;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.mengdie.catter.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MessageDetailsFragment extends BaseTitleFragment {

    @Bind(R.id.rv_details_list)
    RecyclerView mRvDetailsList;
    @Bind(R.id.cb_details_check)
    CheckBox mCbDetailsCheck;
    @Bind(R.id.rl_message_delete)
    RelativeLayout mRlMessageDelete;
    @Bind(R.id.rl_details_bottom)
    RelativeLayout mRlDetailsBottom;
    @Bind(R.id.sv_detail_message)
    SpringView mSvDetailMessage;
    @Bind(R.id.tv_message_null)
    TextView tvMessageNull;

    /**
     * The adapter gets this list by reference, so it is changed in place and never replaced.
     */
    private List<SystemMessage> messages = new ArrayList<>();
    /**
     * Ids of ticked messages, kept alongside each message's own check flag; the delete button
     * sends this list.
     */
    private List<String> checkedIds = new ArrayList<>();

    private SystemMessageAdapter messageAdapter;
    /**
     * True while the row checkboxes and the bottom delete bar are showing.
     */
    private boolean editing = false;
    /**
     * Next 1-based page to request; loadMessages raises it on a successful reply and takes it back
     * when a later page comes back empty.
     */
    private int page = 1;

    /**
     * Builds the fragment with an empty argument bundle.
     */
    public static MessageDetailsFragment newInstance() {
        Bundle args = new Bundle();
        MessageDetailsFragment fragment = new MessageDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_message_details;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);

        // The right title button toggles edit mode. Both branches change the show or check flags
        // on every message and end in one full-list notify. Leaving edit mode hides the checkboxes
        // but keeps the check flags and checkedIds as they were.
        setTitle(R.string.tv_system_message_title).setRightText(getString(R.string.tv_edit_right)).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editing) {
                    //结束编辑模式
                    editing = false;
                    setRightText(getString(R.string.tv_edit_right));
                    mRlDetailsBottom.setVisibility(View.GONE);
                    for (int i = 0; i < messages.size(); i++) {
                        messages.get(i).setShow(false);
                    }
                } else {
                    //开启编辑模式
                    editing = true;
                    setRightText(getString(R.string.tv_cancel_text));
                    // Entering edit mode starts with nothing ticked.
                    checkedIds.clear();
                    mCbDetailsCheck.setChecked(false);
                    mRlDetailsBottom.setVisibility(View.VISIBLE);
                    for (int i = 0; i < messages.size(); i++) {
                        messages.get(i).setCheck(false);
                        messages.get(i).setShow(true);
                    }
                }

                messageAdapter.notifyDataSetChanged();
            }
        });

        // Only swaps the checkbox label between its two texts. Selection itself changes in
        // onViewClicked, because setChecked called from code fires this listener but not the click
        // handler.
        mCbDetailsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mCbDetailsCheck.setText(R.string.tv_cb_dont_choose);
                }else{
                    mCbDetailsCheck.setText(R.string.tv_future_generations);
                }
            }
        });

        // The adapter reads the same messages list, so later adds and clears only need a notify.
        messageAdapter = new SystemMessageAdapter(messages);
        mRvDetailsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvDetailsList.setAdapter(messageAdapter);

        mRvDetailsList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    case R.id.cb_message_check:
                        // Unticking removes the message's id from checkedIds by string equality;
                        // ticking appends it.
                        if (messages.get(position).isCheck()) {
                            //取消选中时移除
                            for (int i = 0; i < checkedIds.size(); i++) {
                                if (checkedIds.get(i).equals(messages.get(position).getId())) {
                                    checkedIds.remove(i);
                                }
                            }
                            messages.get(position).setCheck(false);
                        } else {
                            checkedIds.add(messages.get(position).getId());
                            messages.get(position).setCheck(true);
                        }
                        messageAdapter.notifyItemChanged(position);

                        // Recomputes select-all from the flags. It is set true only when the count
                        // of ticked messages reaches the list size, and any unticked message sets
                        // it false. With three messages all ticked, num reaches 3 on the last
                        // pass; if the second is unticked, it ends false.
                        int num = 0;
                        for (int i = 0; i < messages.size(); i++) {
                            if (messages.get(i).isCheck()) {
                                num++;
                                if (num == messages.size()){
                                    mCbDetailsCheck.setChecked(true);
                                }
                            } else {
                                mCbDetailsCheck.setChecked(false);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        mSvDetailMessage.setType(SpringView.Type.FOLLOW);
        mSvDetailMessage.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Starts over from page 1 with an empty list and nothing chosen.
                messages.clear();
                checkedIds.clear();
                messageAdapter.notifyDataSetChanged();
                page = 1;
                loadMessages();
            }

            @Override
            public void onLoadmore() {
                // Load-more fetches whatever page currently holds, which the last successful load
                // already advanced.
                loadMessages();
            }
        });
        mSvDetailMessage.setHeader(new DefaultHeader(getActivity()));
        mSvDetailMessage.setFooter(new com.liaoinstan.springview.container.DefaultFooter(getActivity()));

        // The initial load starts once the view is set up, and markAllRead is sent right after it
        // without waiting for the reply.
        loadMessages();
        markAllRead();
    }

    private void loadMessages() {
        // Adds the user headers to OkGo's shared common headers before each request.
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(getActivity()));
        // Asks for the current page with a page size of 10, both passed as strings.
        OkGo.post(AppContext.getApiBaseUrl() + "msg/get_unread").tag("message")
                .params(AppContext.buildPageParams(page + "", "10")).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Gson gson = new Gson();
                // A first parse reads only the envelope, so ret can be checked before the list
                // type is tried.
                BaseEntity baseEntity = AppContext.parseBaseEntity(s);

                if (baseEntity.getRet() == 0) {
                    // The TypeToken keeps the generic List<SystemMessage> type, which Gson needs
                    // to build SystemMessage objects instead of maps.
                    Type jsonListType = new TypeToken<BaseEntity<List<SystemMessage>>>() {
                    }.getType();
                    try {
                        // If the data does not parse as a list, it is taken as no data.
                        baseEntity = gson.fromJson(s, jsonListType);
                    } catch (JsonSyntaxException ex) {
                        baseEntity = new BaseEntity<>();
                    }

                    // page is raised before the emptiness test, so page == 2 below means the
                    // request was for page 1.
                    page++;
                    
                    // A reply with null or empty data takes this branch.
                    if (!EmptyUtils.isNotEmpty(baseEntity.getData())) {
                        
                        //第一页就没有数据
                        if (page ==2){
                            tvMessageNull.setVisibility(View.VISIBLE);
                            mSvDetailMessage.setVisibility(View.GONE);
                        }else{
                            page--;
                            ToastUtils.show("没有更多数据了！");
                        }
                        
                        mCbDetailsCheck.setChecked(false);
                    }else{
                        // Each page's items are reversed before they are appended, so within a
                        // page they show in the opposite order from the reply.
                        Collections.reverse((List<?>) baseEntity.getData());
                        appendMessages((List<SystemMessage>) baseEntity.getData());
                    }

                } else {
                    // A nonzero ret shows the server's message and leaves page unchanged.
                    ToastUtils.show(baseEntity.getMsg());
                }

                // Runs in both branches so the pull header or footer stops spinning.
                mSvDetailMessage.onFinishFreshAndLoad();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Errors also stop the spinner and leave page unchanged, so a retry asks for the
                // same page.
                mSvDetailMessage.onFinishFreshAndLoad();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * Appends one page to the loaded list (its checkboxes shown in edit mode, select-all cleared)
     * and redraws the whole list.
     */
    private void appendMessages(List<SystemMessage> data) {
        for (SystemMessage message : data) {
            message.setShow(editing);
            messages.add(message);
        }
        mCbDetailsCheck.setChecked(false);

        messageAdapter.notifyDataSetChanged();

    }

    /**
     * Tells the server to mark every message read; the reply is ignored.
     */
    private void markAllRead() {
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(getActivity()));
        OkGo.post(AppContext.getApiBaseUrl() + "msg/set_msg_all_read").tag("message").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

            }
        });
    }

    /**
     * ids goes as one string in the "id" parameter.
     */
    private void deleteMessages(String ids) {
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(getActivity()));
        OkGo.post(AppContext.getApiBaseUrl() + "msg/del_msg").tag("message")
                .params("id", ids).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                // After a delete the list is emptied and reloaded from page 1, then edit mode is
                // left. The toast shows the server's message whatever ret holds.
                messages.clear();
                messageAdapter.notifyDataSetChanged();
                page = 1;
                loadMessages();

                editing = false;
                setRightText(getString(R.string.tv_edit_right));
                mRlDetailsBottom.setVisibility(View.GONE);

                BaseEntity baseEntity = AppContext.parseBaseEntity(s);
                ToastUtils.show(baseEntity.getMsg());
            }
        });
    }

    @OnClick({R.id.rl_message_delete, R.id.cb_details_check})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cb_details_check:

                // A CheckBox toggles its state before its click listener runs, so isChecked here
                // is the new state. Checking rebuilds checkedIds from every loaded message;
                // unchecking empties it.
                if (mCbDetailsCheck.isChecked()){
                    checkedIds.clear();

                    for (int i = 0; i < messages.size(); i++) {
                        checkedIds.add(messages.get(i).getId());
                        messages.get(i).setCheck(true);
                    }

                }else{
                    checkedIds.clear();

                    for (int i = 0; i < messages.size(); i++) {
                        messages.get(i).setCheck(false);
                    }
                }
                messageAdapter.notifyDataSetChanged();
                break;

            case R.id.rl_message_delete:

                // Sends the list's toString form, so ids a and b go as "[a, b]", and with nothing
                // ticked the value is "[]".
                deleteMessages(checkedIds.toString());

                break;
        }
    }

}
