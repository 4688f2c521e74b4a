/*
 * Lets the user change their nickname. The title bar's save button reads the text field and, if it
 * is not empty, posts it to the server. On a reply with ret 0 the screen shows the server's
 * message and goes back; otherwise it shows the message and stays. Requests are tagged so that
 * onDestroy can cancel any still pending.
 */
package com.torvelix.droid.module.user.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.blankj.utilcode.util.EmptyUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.torvelix.droid.AppContext;
import com.torvelix.droid.base.BaseTitleFragment;
import com.torvelix.droid.config.RequestHeaders;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.mengdie.catter.R;

import okhttp3.Call;
import okhttp3.Response;

public class ModifyNameFragment extends BaseTitleFragment {
    @Bind(R.id.et_account_user_name)
    EditText mEtAccountUserName;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_modify_name;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);

        setTitle(R.string.tv_modify_name).setRightButton(getString(R.string.tv_save_right), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mEtAccountUserName.getText().toString();
                // Only an empty string is rejected here; any other text, spaces included, is sent
                // as typed.
                if (EmptyUtils.isEmpty(name)){
                    ToastUtils.show("昵称不能为空");
                }else{
                    updateNickname(name);
                }
            }
        });
    }

    private void updateNickname(String name) {
        // Adds the user headers to OkGo's shared common headers before posting.
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(getActivity()));

        OkGo.post(AppContext.getApiBaseUrl() + "account/modify_nickname").tag("name")
                .params("nick_name",name).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                BaseEntity baseEntity = AppContext.parseBaseEntity(s);

                // Both branches show the server's message, and only ret 0 leaves the screen.
                if (baseEntity.getRet() == 0){
                    ToastUtils.show(baseEntity.getMsg());
                    goBack();
                }else{
                    ToastUtils.show(baseEntity.getMsg());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the tagged request so its callback does not run after the fragment is gone.
        OkGo.getInstance().cancelTag("name");
    }
}
