// Stands in for okhttputils com.zhy.http.okhttp.request.RequestCall: runs the call, answers on the main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(final Callback<T> callback) {
        // Always 0; okhttputils passes on the id set on its builder.
        final int id = 0;
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, call, null, e, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed , response's code is : " + response.code());
                    }
                    deliver(callback, call, callback.parseNetworkResponse(response, id), null, id);
                } catch (Exception e) {
                    deliver(callback, call, null, e, id);
                } finally {
                    response.close();
                }
            }
        });
    }

    private <T> void deliver(final Callback<T> callback, final Call call, final T result, final Exception e,
                             final int id) {
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                // A canceled call gets no callback here; okhttputils still calls onError with the
                // cancel's IOException.
                if (call.isCanceled()) return;
                if (e == null) {
                    callback.onResponse(result, id);
                } else {
                    callback.onError(call, e, id);
                }
            }
        });
    }
}
