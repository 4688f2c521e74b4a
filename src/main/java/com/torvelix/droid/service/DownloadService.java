/*
 * Downloads one file and reports it to a bound client. Either start or bind delivers the url and
 * title extras. The client then uses DownloadBinder to set a callback and to call startDownload,
 * which fetches the file with OkHttpUtils. The extras must arrive before startDownload, because
 * download reads url directly. Success and failure each show a toast and then go through
 * finishDownload.
 */
package com.torvelix.droid.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.torvelix.droid.config.AppConstants;
import com.torvelix.droid.listener.ResultCallback;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * Downloads the file at the "download_url" extra into AppConstants.downloadDir, named after the
 * url's last path segment. Started and bound by ModuleNavigator.startDownload; the result callback
 * gets the saved File, or null when the download failed.
 */
public class DownloadService extends Service {
    /**
     * url and title are shared by start and bind. A later intent with the url extra replaces both;
     * one without it leaves them unchanged.
     */
    private String url;
    private String title;
    private ResultCallback resultCallback;
    private final DownloadBinder binder = new DownloadBinder();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        readExtras(intent);
        // START_NOT_STICKY means the system does not restart the service with a null intent after
        // killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        readExtras(intent);
        return binder;
    }

    private void readExtras(Intent intent) {
        if (intent != null && intent.hasExtra("download_url")) {
            url = intent.getStringExtra("download_url");
            title = intent.getStringExtra("title");
        }
    }

    public class DownloadBinder extends Binder {
        public void setResultCallback(ResultCallback callback) {
            // Set the callback before calling startDownload; a result that arrives with no
            // callback set is dropped.
            resultCallback = callback;
        }

        public void startDownload() {
            download();
        }
    }

    private void download() {
        ToastUtils.show(title + " 开始下载");
        OkHttpUtils.get()
                .url(url)
                .tag("download")
                .build()
                .execute(new FileCallBack(AppConstants.downloadDir, url.substring(url.lastIndexOf('/') + 1)) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.show(title + " 下载失败");
                        finishDownload(null);
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        ToastUtils.show(title + " 下载完成");
                        finishDownload(response);
                    }
                });
    }

    private void finishDownload(File file) {
        if (resultCallback != null) {
            resultCallback.onResult(file);
        }
    }
}
