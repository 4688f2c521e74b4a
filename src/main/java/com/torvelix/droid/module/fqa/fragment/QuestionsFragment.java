/*
 * Builds a form that either files a new feedback question (status "0") or posts a reply to an
 * existing question (any other status). Both modes need a description and may attach up to three
 * images; question mode also needs a category, a phone number and an email. The category comes
 * from ProblemSelectFragment as a ProblemHolder event. Picked images come back through
 * onActivityResult; they are compressed, uploaded to client/upload, and the ImageEntity items the
 * server returns collect in imgUrls. On submit, the image ids go with the text to workorder/send
 * or workorder/reply. All requests share the "questions" tag so onDestroy can cancel them, and
 * selectLimit tracks the picker slots left across adding and deleting images.
 */
package com.torvelix.droid.module.fqa.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.logger.core.ErrorLogger;
import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ljlib.core.log.Logger;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.torvelix.droid.AppContext;
import com.torvelix.droid.base.BaseTitleFragment;
import com.torvelix.droid.config.RequestHeaders;
import com.torvelix.droid.event.ProblemHolder;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.model.entity.ImageEntity;
import com.torvelix.droid.model.entity.ProblemEntity;
import com.torvelix.droid.module.ModuleNavigator;
import com.torvelix.droid.module.fqa.adapter.PicAdapter;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.torvelix.droid.util.ImageCompressor;
import com.mengdie.catter.R;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的问题
 */

public class QuestionsFragment extends BaseTitleFragment {

    /**反馈问题*/
    public static final String STATUS_QUESTION= "0";
    @Bind(R.id.tv_questions_title)
    TextView mTvQuestionsTitle;//问题选择
    @Bind(R.id.rl_questions_select)
    RelativeLayout mRlQuestionsSelect;//问题选择View
    @Bind(R.id.et_questions_content)
    EditText mEtQuestionsContent;//问题描述
    @Bind(R.id.et_questions_phone)
    EditText mEtQuestionsPhone;//电话
    @Bind(R.id.tv_question_sumbit)
    TextView mQuestionSumbit;//提交
    @Bind(R.id.rl_question_phone)
    RelativeLayout mRlPhone;//电话view
    @Bind(R.id.et_questions_email)
    EditText mEtQuestionsEmail;//邮箱
    @Bind(R.id.rl_question_email)
    RelativeLayout mRlEmail;//邮箱View
    @Bind(R.id.rv_questions_pic)
    RecyclerView mRvQuestionsPic;
    @Bind(R.id.iv_questions_add)
    ImageView mIvQuestionsAdd;

    /**
     * Starts at 3, drops by the number of images picked in onActivityResult and is recomputed as 3
     * minus imgUrls.size() on delete. For example, two uploaded and one deleted gives 3-1=2.
     */
    private int selectLimit=3;//总共可以选择图片数量
    private int maxDescLength = 300;//问题描述最大字数
    /**
     * Compressed files waiting to upload; emptied in onAfter after each upload attempt, so a later
     * pick does not send them again.
     */
    private List<File> files = new ArrayList<>();
    /**
     * Images the server confirmed; backs imgAdapter, and their ids are sent on submit.
     */
    private List<ImageEntity> imgUrls = new ArrayList<>();
    private PicAdapter imgAdapter;
    /**
     * Compared with STATUS_QUESTION to pick the mode, so it must not be null once initView runs.
     */
    private String status;
    private String problemId;
    private String title;
    private String phone;
    private String email;
    /**
     * Stays null until a ProblemHolder event arrives; submit then sends an empty cate_id.
     */
    private ProblemEntity selectProblem;
    /**
     * The two argument keys written here must match the keys onCreate reads back.
     */
    public static QuestionsFragment newInstance(String status,String problemId) {
        Bundle args = new Bundle();
        args.putString("status", status);
        args.putString("", problemId);
        QuestionsFragment fragment = new QuestionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, not tied to the view, so an event
        // posted while ProblemSelectFragment is on top still reaches this fragment.
        EventBus.getDefault().register(this);
        if(EmptyUtils.isEmpty(getArguments())){//判空，没携带任何参数时返回
            goBack();
        }
        status=getArguments().getString("status");
        problemId=getArguments().getString("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        OkGo.getInstance().cancelTag("questions");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The picker is a shared singleton, so crop is turned off and the remaining count is
        // applied again each time this screen starts.
        ImagePicker.getInstance().setCrop(false);
        //设置最大可选数量
        ImagePicker.getInstance().setSelectLimit(selectLimit);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_questions;
    }



    @Override
    protected void initView(View view) {
        super.initView(view);

        // Submit starts disabled; the description watcher turns it on once the field has text.
        mQuestionSumbit.setEnabled(false);
        if(status.equals(STATUS_QUESTION)){//反馈问题
            setTitle(R.string.tv_me_questions_title);
            mRlQuestionsSelect.setVisibility(View.VISIBLE);
            mRlPhone.setVisibility(View.VISIBLE);
            mRlEmail.setVisibility(View.VISIBLE);
        }else{//在线回复
            setTitle(R.string.tv_me_questions_reply);
            mRlQuestionsSelect.setVisibility(View.GONE);
            mRlPhone.setVisibility(View.GONE);
            mRlEmail.setVisibility(View.GONE);
        }
        // The adapter holds the same imgUrls list that uploads append to and deletes remove from.
        imgAdapter=new PicAdapter(imgUrls,"1");
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        // Images are laid out as one horizontal strip.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvQuestionsPic.setLayoutManager(manager);
        mRvQuestionsPic.setAdapter(imgAdapter);
        mRvQuestionsPic.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemClick(adapter, view, position);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()){
                    case R.id.iv_item_img_delete:
                        // Example: with 3 images, deleting one leaves 2, sets the limit to 1 and
                        // shows the add button again. When the list becomes empty the strip is
                        // hidden.
                        imgUrls.remove(position);
                        selectLimit=3-imgUrls.size();
                        ImagePicker.getInstance().setSelectLimit(selectLimit);
                        mIvQuestionsAdd.setVisibility(View.VISIBLE);
                        if(imgUrls.size()<=0){
                            mRvQuestionsPic.setVisibility(View.GONE);
                        }
                        imgAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        // The watcher does two things: it enables submit only while there is text, and it trims
        // typing past maxDescLength.
        mEtQuestionsContent.addTextChangedListener(new TextWatcher() {
            private CharSequence beforeTextChanged;
            private int selectionEnd;
            private int selectionStart;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeTextChanged=s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                /** 得到当前字数*/
                if(s.length()>0){
                    mQuestionSumbit.setEnabled(true);
                }else{
                    mQuestionSumbit.setEnabled(false);
                }
                // This runs only when the field is over 300 characters and the saved text is too.
                // Example: typing a 301st character with the cursor at 301 deletes index 300,
                // which brings the length back to 300.
                if(maxDescLength - mEtQuestionsContent.length()<0){
                    selectionStart=mEtQuestionsContent.getSelectionStart();
                    selectionEnd=mEtQuestionsContent.getSelectionEnd();
                    if(beforeTextChanged.length()>maxDescLength){
                        s.delete(selectionStart-1,selectionEnd);
                        // setText 会再次回调本方法，先保存光标位置
                        int end=selectionEnd;
                        mEtQuestionsContent.setText(s);
                        // The cursor goes back one place, to where the removed character was,
                        // using the end saved before setText.
                        mEtQuestionsContent.setSelection(end-1);
                    }
                }
            }

        });
    }

    /**
     * Delivery on the main thread is needed because a TextView is updated; the stored entity
     * supplies cate_id at submit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProblemHolder event){
        selectProblem=event.getProblem();
        mTvQuestionsTitle.setText(selectProblem.getContent());
    }

    @OnClick({R.id.rl_questions_select,R.id.iv_questions_add,R.id.tv_question_sumbit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_questions_select://问题选择
                // The chosen category comes back through onMessageEvent, not as a return value.
                showFragment(ProblemSelectFragment.newInstance());
                break;
            case R.id.iv_questions_add://添加图片
                // Picked images are handled in onActivityResult, and only for request code 1.
                ModuleNavigator.openImageGrid(getActivity());
                break;
            case R.id.tv_question_sumbit://提交
                // In question mode the checks run in this order: title, phone and email not empty,
                // then phone format, then email format. The first failure shows a toast and stops
                // the submit. The title is the TextView text, so whatever it shows counts as
                // filled.
                if(status.equals(STATUS_QUESTION)){//反馈问题
                    title= mTvQuestionsTitle.getText().toString();
                    phone=mEtQuestionsPhone.getText().toString();
                    email=mEtQuestionsEmail.getText().toString();
                    if(EmptyUtils.isEmpty(title)){//问题类型
                        ToastUtils.show("问题不能为空");
                        return;
                    }
                    if(EmptyUtils.isEmpty(phone)){//电话
                        ToastUtils.show("手机号不能为空");
                        return;
                    }
                    if(EmptyUtils.isEmpty(email)){//邮箱
                        ToastUtils.show("邮箱不能为空");
                        return;
                    }
                    if(!RegexUtils.isMobileExact(phone)){
                        ToastUtils.show("手机号格式不正确");
                        return;
                    }
                    if(!RegexUtils.isEmail(email)){
                        ToastUtils.show("邮箱格式不正确");
                        return;
                    }
                }
                // The description is required in both modes.
                String content=mEtQuestionsContent.getText().toString();
                if(EmptyUtils.isEmpty(content)){//问题描述
                    ToastUtils.show("描述不能为空");
                    return;
                }
                String cateid=EmptyUtils.isEmpty(selectProblem)?"":selectProblem.getId();
                // ArrayList.toString joins the ids in list form, so ids a1 and b2 become "[a1,
                // b2]" and no images become "[]".
                List<String> ids=new ArrayList<>();
                for(int i=0;i<imgUrls.size();i++){
                    ids.add(imgUrls.get(i).getId());
                }
                // The loading view shown here is hidden in each submit's onSuccess.
                showLoading(true);
                if (status.equals(STATUS_QUESTION)) {//反馈问题-提交
                    submitQuestion(cateid,content,email,phone,ids.toString(),problemId);
                }else{//在线回复
                    submitReply (content,ids.toString(),problemId);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 图片选择器返回结果
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // A picker result with null data or another request code only shows the "no image
            // selected" toast.
            if (data != null && requestCode==1) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // The limit is lowered before the upload. For example, 3 slots with 2 picked
                // leaves 1.
                selectLimit-=images.size();
                for(int i=0;i<images.size();i++){
                    // Each picked path is compressed, and the compressed file is queued for
                    // upload.
                    String path= new ImageCompressor().compressImage(images.get(i).path);
                    files.add(new File(path));

                }
                uploadImages(files);
            } else {
                ToastUtils.show("没有选中图片");
            }
        }
    }

    private void uploadImages(List<File> files) {
        showLoading("", true);
        // Headers go onto the shared OkGo instance before every request in this class.
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(getActivity()));
        String url = AppContext.getApiBaseUrl() + "client/upload";

        OkGo.post(url)
                .tag("questions")
                .addFileParams("image[]", files).execute(new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);

            }

            @Override
            public void onSuccess(String body, Call call, Response response) {

                hideLoading();
                Logger.log("" + body);
                // ret 0 means success; otherwise the server message is shown and imgUrls is left
                // unchanged.
                BaseEntity entity = AppContext.parseBaseEntity(body);
                if (entity.getRet()== 0) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseEntity<List<ImageEntity>>>() {
                    }.getType();
                    BaseEntity<List<ImageEntity>> list;

                    try {
                        list = gson.fromJson(body, type);
                    }catch (JsonSyntaxException e){
                        // An empty entity has no data, so the loop below adds nothing.
                        list = new BaseEntity<>();
                    }
                    // The empty check runs on every pass and guards null data; new images are
                    // appended after the ones already there.
                    for(int i=0;EmptyUtils.isNotEmpty(list.getData())&&i<list.getData().size();i++){
                        imgUrls.add(list.getData().get(i));
                    }
                    imgAdapter.setNewData(imgUrls);
                    // Example: 2 existing plus 1 new gives 3, so the add button is hidden; fewer
                    // than 3 shows it.
                    if(imgUrls.size()>= 3){
                        mIvQuestionsAdd.setVisibility(View.GONE);
                    }else{
                        mIvQuestionsAdd.setVisibility(View.VISIBLE);
                    }
                    if(imgUrls.size()>=1){
                        mRvQuestionsPic.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtils.show(entity.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // The error is logged and its message shown; the queued files are still cleared in
                // onAfter.
                ErrorLogger.log(e.getMessage());
                hideLoading();
                ToastUtils.show(e.getMessage());
            }

            @Override
            public void onAfter(@Nullable String s, @Nullable Exception e) {
                super.onAfter(s, e);
                // OkGo calls onAfter after both success and error, so the queue is always emptied
                // after an attempt.
                QuestionsFragment.this.files.clear();
            }
        });
    }

    /**
     * 提交反馈问题*/
    private void submitQuestion(String cateid,String content,String email,String phone,String ids,String problemId){
        // Sends the category id, description, email, phone, the id string and pid as form fields.
        Map<String,String> params=new HashMap<>();
        params.put("cate_id",cateid);
        params.put("desc",content);
        params.put("email",email);
        params.put("phone",phone);
        params.put("",ids);
        params.put("pid",problemId);
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(getActivity()));
        // The "questions" tag lets onDestroy cancel this post.
        OkGo.post(AppContext.getApiBaseUrl() + "workorder/send").tag("questions")
                .params(params)
                .execute(new LoadingCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        // On ret 0 the screen closes; otherwise the server message is shown and
                        // the form stays open for another try.
                        hideLoading();
                        BaseEntity entity = AppContext.parseBaseEntity(body);
                        if (entity.getRet() == 0) {
                            goBack();
                        } else {
                            ToastUtils.show(entity.getMsg());
                        }
                    }
                });
    }

    /**
     * 在线回复*/
    private void submitReply (String content,String ids,String pid){
        // A reply carries only the description, the image id string and the parent id.
        Map<String,String> params=new HashMap<>();
        params.put("desc",content);
        params.put("",ids);
        params.put("pid",pid);
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(getActivity()));
        OkGo.post(AppContext.getApiBaseUrl() + "workorder/reply").tag("questions")
                .params(params)
                .execute(new LoadingCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        // The same handling as submitQuestion: close on ret 0, otherwise show the
                        // server message.
                        hideLoading();
                        BaseEntity entity = AppContext.parseBaseEntity(body);
                        if (entity.getRet() == 0) {
                            goBack();
                        } else {
                            ToastUtils.show(entity.getMsg());
                        }
                    }
                });
    }
}
