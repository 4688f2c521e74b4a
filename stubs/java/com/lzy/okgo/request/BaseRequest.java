// Stands in for OkGo 2.x com.lzy.okgo.request.BaseRequest: builds and runs one okhttp3 call.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {
    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();

    public BaseRequest(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) params.put(e.getKey(), e.getValue());
        }
        return (R) this;
    }

    /** Sets method and body on the builder that already carries url, tag and headers. */
    protected abstract Request generateRequest(Request.Builder builder);

    public <T> void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        HttpHeaders common = OkGo.getInstance().getCommonHeaders();
        for (Map.Entry<String, String> h : common.headersMap.entrySet()) {
            builder.header(h.getKey(), h.getValue());
        }
        OkGo.getInstance().getOkHttpClient().newCall(generateRequest(builder)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, call, null, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Every non-2xx code goes to onError here; OkGo 2.x fails only 404 and codes of
                // 500 or more, and converts the rest.
                if (!response.isSuccessful()) {
                    deliver(callback, call, response, null, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    deliver(callback, call, response, callback.convertSuccess(response), null);
                } catch (Exception e) {
                    deliver(callback, call, response, null, e);
                }
            }
        });
    }

    private <T> void deliver(final AbsCallback<T> callback, final Call call, final Response response,
                             final T result, final Exception error) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) return;
                if (error == null) {
                    callback.onSuccess(result, call, response);
                } else {
                    callback.onError(call, response, error);
                }
                callback.onAfter(result, error);
            }
        });
    }
}
