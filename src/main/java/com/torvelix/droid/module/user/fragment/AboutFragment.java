/*
 * Shows an about screen. initView sets the title and posts one request for company details, and
 * its callback fills the company, phone and version text views and keeps the parsed entity in
 * aboutEntity. The service and website rows open a web view with URLs taken from that entity, so
 * they do nothing until a response with data has arrived. The update row runs an update check at
 * any time.
 */
package com.torvelix.droid.module.user.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.torvelix.droid.AppContext;
import com.torvelix.droid.base.BaseTitleFragment;
import com.torvelix.droid.config.RequestHeaders;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.model.entity.AboutEntity;
import com.torvelix.droid.model.entity.WebEntity;
import com.torvelix.droid.module.ModuleNavigator;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.torvelix.droid.ui.toast.UpdateChecker;
import com.mengdie.catter.R;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 关于
 */
public class AboutFragment extends BaseTitleFragment {

    @Bind(R.id.tv_about_version)
    TextView                 mTvAboutVersion;
    @Bind(R.id.tv_about_company)
    TextView                 mTvAboutCompany;
    @Bind(R.id.tv_about_phone)
    TextView                 mTvAboutPhone;
    @Bind(R.id.tv_about_update)
    TextView                 mTvAboutUpdate;
    /**
     * Null until a successful response carries data; onViewClicked reads it for the agreement and
     * website URLs.
     */
    private              AboutEntity aboutEntity;

    public static AboutFragment newInstance() {
        Bundle bundle      = new Bundle();
        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        setTitle(R.string.profile_tv_about);
        loadAboutInfo();
    }

    private void loadAboutInfo() {
        // The user headers are added to the shared OkGo instance, so they also go with later
        // requests made through it, not only this one.
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(getActivity()));
        OkGo.post(AppContext.getApiBaseUrl() + "other/about")
                .tag("about")
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        parseAboutResponse(s, call, response);
                    }

                    public void parseAboutResponse(String s, Call call, Response response) {
                        Gson gson         = new Gson();
                        BaseEntity  baseEntity = AppContext.parseBaseEntity(s);
                        // The first parse reads only the envelope so ret can be checked. The typed
                        // parse below runs only when ret is 0, and any other ret shows the
                        // server's message instead.
                        if (baseEntity.getRet() == 0) {
                            // The TypeToken keeps the generic argument, so Gson builds an
                            // AboutEntity for the data field rather than a generic structure.
                            Type type = new TypeToken<BaseEntity<AboutEntity>>() {
                            }.getType();
                            try {
                                baseEntity = gson.fromJson(s, type);
                            } catch (JsonSyntaxException e) {
                                // 泛型解析失败时按原始类型解析
                                baseEntity = gson.fromJson(s, BaseEntity.class);
                            }
                            aboutEntity = (AboutEntity) baseEntity.getData();
                            // Views are filled only when data is present. The version text comes
                            // from the app itself, not from the response.
                            if (EmptyUtils.isNotEmpty(aboutEntity)) {
                                mTvAboutCompany.setText(aboutEntity.getName());
                                mTvAboutPhone.setText(aboutEntity.getPhone());
                                mTvAboutVersion.setText(AppContext.getInstance().getVersionName() + "");
                            }
                        } else {
                            ToastUtils.show(baseEntity.getMsg());
                        }
                    }
                });
    }


    @OnClick({R.id.rl_about_service, R.id.rl_about_website, R.id.rl_about_update})
    public void onViewClicked(View view) {
        // Each case matches one id in the @OnClick list. The first two cases depend on aboutEntity
        // having been loaded; the update case does not.
        switch (view.getId()) {
            case R.id.rl_about_service:
                if (aboutEntity != null) {
                    ModuleNavigator.openWebView(getActivity(), new WebEntity("", aboutEntity.getAgreement()));
                }
                break;
            case R.id.rl_about_website:
                if (aboutEntity != null) {
                    ModuleNavigator.openWebView(getActivity(), new WebEntity("", aboutEntity.getWebsite()));
                }
                break;
            case R.id.rl_about_update:
                new UpdateChecker(getActivity()).checkUpdate("open");
                break;
        }
    }
}
