/*
 * Lets the user rate a work order with stars and a written comment, then sends both to the server.
 * The order id comes from the arguments. The submit button stays disabled until the text box holds
 * at least one character. A tap reads the star rating, turns it into a string and posts it with
 * the text and the id. On success the screen closes; on failure the server message is shown. A
 * request still pending when the fragment is destroyed is cancelled by its tag.
 */
package com.torvelix.droid.module.fqa.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.torvelix.droid.AppContext;
import com.torvelix.droid.base.BaseTitleFragment;
import com.torvelix.droid.config.RequestHeaders;
import com.torvelix.droid.watcher.SimpleTextWatcher;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.mengdie.catter.R;

import okhttp3.Call;
import okhttp3.Response;

public class FQAEvaluateFragment extends BaseTitleFragment {

    @Bind(R.id.rb_fqa_evaluate)
    RatingBar mRbFqaEvaluate;
    @Bind(R.id.et_fqa_evaluate)
    EditText mEtFqaEvaluate;
    @Bind(R.id.tv_evaluate_sumbit)
    TextView mTvEvaluateSumbit;

    private String workOrderId;

    /**
     * onCreate reads the id back from the arguments under the same key.
     */
    public static FQAEvaluateFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("", id);

        FQAEvaluateFragment fragment = new FQAEvaluateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (EmptyUtils.isEmpty(getArguments())) {
            goBack();
        }
        workOrderId = getArguments().getString("");
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_fqa_evaluate;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        setTitle("");
        // Starts disabled because the box starts empty. The watcher then enables it for any text
        // at all; for example, a single space enables it.
        mTvEvaluateSumbit.setEnabled(false);
        mEtFqaEvaluate.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    mTvEvaluateSumbit.setEnabled(true);
                } else {
                    mTvEvaluateSumbit.setEnabled(false);
                }
            }
        });
    }

    @OnClick(R.id.tv_evaluate_sumbit)
    public void onViewClicked() {
        // getRating returns a float, so the score is sent in float form. For example, four stars
        // become "4.0" and three and a half become "3.5".
        float star = mRbFqaEvaluate.getRating();
        String score = String.valueOf(star);
        submitEvaluation(mEtFqaEvaluate.getText().toString(), score);
    }

    private void submitEvaluation(String evaluate, String score) {
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(getActivity()));
        OkGo.post(AppContext.getApiBaseUrl() + "workorder/score").tag("evaluate")
                .params("evaluate", evaluate).params("", workOrderId).params("score", score).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                BaseEntity entity = AppContext.parseBaseEntity(s);
                if (entity.getRet() == 0) {
                    ToastUtils.show("");
                    // goBack runs only when ret is 0. On failure the user stays on this screen
                    // with the text kept and can submit again.
                    goBack();
                } else {
                    ToastUtils.show(entity.getMsg());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag("evaluate");
    }
}
