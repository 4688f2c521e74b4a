/*
 * Shows a titled screen whose right-hand "下载" text downloads the rescue package from the
 * rescue_download_url string resource into AppConstants.downloadDir as 急救包.bin. A loading dialog
 * covers the transfer. The FileCallBack hides it on both error and success and reports the result
 * with a toast. The request goes through OkHttpUtils rather than the OkGo client used by the other
 * router screens.
 */
package com.torvelix.droid.module.router.fragment;

import android.os.Bundle;
import android.view.View;

import com.torvelix.droid.base.BaseTitleFragment;
import com.torvelix.droid.config.AppConstants;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.mengdie.catter.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * describe：急救包下载
 * fragment_rescue.xml
 */

public class FirstAidFragment extends BaseTitleFragment {

    /**
     * The fragment takes no arguments, but an empty Bundle is still attached so getArguments()
     * returns a non-null value.
     */
    public static FirstAidFragment newInstance() {
        Bundle args = new Bundle();
        FirstAidFragment fragment = new FirstAidFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_rescue;
    }

    @Override
    protected void initViews(View parentView) {
        super.initViews(parentView);
        // Nothing is downloaded automatically when the view is built; the transfer starts only
        // from this title-bar action.
        setTitle(R.string.first_aid_text).setRightText("下载", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadRescuePackage();//下载
            }
        });
    }

    /**
     * 下载急救包
     */
    private void downloadRescuePackage() {
        // Loading is shown before the request is built so it covers the whole transfer; every
        // callback path below must end in hideLoading or the dialog stays up.
        showLoading("急救包正在下载中....", false);

        String url=getString(R.string.rescue_download_url);
        OkHttpUtils
                .get()
                .url(url)
                .tag("route")
                .build()
                .execute(new FileCallBack(AppConstants.downloadDir, "急救包.bin")
                {

                    @Override
                    public void onError(Call call, Exception e,int id)
                    {
                        ToastUtils.show("下载失败");
                        hideLoading();
                    }

                    @Override
                    public void onResponse(File response,int id)
                    {

                        // The success work is delegated to onDownloadSuccess, a plain method of
                        // this anonymous callback rather than an override.
                        onDownloadSuccess(response, id);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id)
                    {
                        // Progress is only forwarded to super, so the loading text stays fixed and
                        // no percentage is shown.
                        super.inProgress(progress, total, id);
                    }

                    public void onDownloadSuccess(File response, int id)
                    {
                        ToastUtils.show("下载成功");
                        hideLoading();
                    }
                });
    }
}
