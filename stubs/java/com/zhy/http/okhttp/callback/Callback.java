// Stands in for okhttputils com.zhy.http.okhttp.callback.Callback.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    /** Main thread; progress in 0..1 of total bytes. */
    public void inProgress(float progress, long total, int id) {
    }

    /** Runs on the okhttp thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
