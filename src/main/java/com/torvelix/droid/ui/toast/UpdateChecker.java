/*
 * Checks the server for a newer app build and, when one is found, builds an update dialog whose
 * button starts the download. checkUpdate posts the request, and its callback parses the reply
 * twice: first for ret and msg, then for the typed VersionInfo data. It compares version_code with
 * the installed code from VersionUtils before calling offerUpdate. The mode string only decides
 * whether failures and the up-to-date case are told to the user.
 */
package com.torvelix.droid.ui.toast;

import android.app.Activity;
import android.view.View;

import com.elnenia.proxy.util.VersionUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.torvelix.droid.AppContext;
import com.torvelix.droid.config.RequestHeaders;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.module.ModuleNavigator;
import com.torvelix.droid.module.main.loading.LoadingDialog;
import com.mengdie.catter.R;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Asks the server (other/version) for the newest app version. When its version_code is above the
 * installed one, a LoadingDialog offers it and its button starts the download. Mode "install" (on
 * start) says nothing otherwise; mode "open" (About) tells the user.
 */
public class UpdateChecker {
    private Activity activity;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    public void checkUpdate(final String mode) {
        // The headers are added to the shared OkGo instance, so they go with this request and with
        // later OkGo requests too.
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(activity));
        OkGo.post(AppContext.getApiBaseUrl() + "other/version")
                .tag("update")
                .params("platform", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // A reply that arrives after the activity began finishing is dropped, so
                        // no toast or dialog is raised for a closing screen.
                        if (activity.isFinishing()) {
                            return;
                        }
                        boolean open = "open".equals(mode);
                        BaseEntity baseEntity = AppContext.parseBaseEntity(s);
                        // Any nonzero ret ends the check, and only the open mode shows the
                        // server's msg.
                        if (baseEntity.getRet() != 0) {
                            if (open) {
                                ToastUtils.show(baseEntity.getMsg());
                            }
                            return;
                        }
                        // The body is parsed a second time with the generic type, so that data is
                        // read as VersionInfo.
                        BaseEntity<VersionInfo> entity = new Gson().fromJson(s,
                                new TypeToken<BaseEntity<VersionInfo>>() {
                                }.getType());
                        VersionInfo info = entity.getData();
                        // Only a strictly higher code offers the update: server 12 over installed
                        // 11 does, while 11 over 11 falls through to the up-to-date toast in open
                        // mode. A missing data object counts as up to date.
                        if (info != null && info.versionCode > VersionUtils.getVersionCode(activity)) {
                            offerUpdate(info);
                        } else if (open) {
                            ToastUtils.show("已是最新版本");
                        }
                    }
                });
    }

    private void offerUpdate(final VersionInfo info) {
        // The message is "V" plus version_name, a line break, then the server's content text.
        final LoadingDialog dialog = new LoadingDialog(activity, "发现新版本 V" + info.versionName + "\n" + info.content);
        dialog.setSubmitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the download starts with the server URL and the
                // app name from resources.
                dialog.dismiss();
                ModuleNavigator.startDownload(activity, info.url, activity.getString(R.string.app_name));
            }
        });
    }

    /**
     * Gson fills these by reflection: versionCode and versionName from their serialized names, url
     * and content by field name.
     */
    private static class VersionInfo {
        @SerializedName("version_code")
        int versionCode;
        @SerializedName("version_name")
        String versionName;
        String url;
        String content;
    }
}
