/*
 * Loads an application list of a given type with user headers and delivers it to a
 * ContentListener. The body is first read as a plain BaseEntity for ret; on ret 0 it is parsed
 * again with a typed token so that data becomes a list of ContentEntity. A non-empty list goes to
 * onContentListLoaded; an empty or absent list yields onResult with code "2" and a fixed message,
 * and a nonzero ret yields onResult with "1" and the server message.
 */
package com.torvelix.droid.api;

import com.blankj.utilcode.util.EmptyUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.torvelix.droid.AppContext;
import com.torvelix.droid.listener.ContentListener;
import com.torvelix.droid.config.RequestHeaders;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.model.entity.ContentEntity;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class AppListApi extends BaseApi {

    private ContentListener listener;

    public AppListApi(ContentListener listener) {
        this.listener = listener;
    }

    public void loadAppList(String type) {
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(AppContext
                .getInstance()));
        OkGo.post(AppContext.getApiBaseUrl() + "server/get_app_list")
                .tag("app")
                .params("type", type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        handleResponse(body, call, response);
                    }

                    public void handleResponse(String body, Call call, Response response) {
                        BaseEntity baseEntity = AppContext.parseBaseEntity(body);

                        if (baseEntity.getRet() == 0) {
                            Gson gson = new Gson();

                            BaseEntity<List<ContentEntity>> entity;
                            // The anonymous TypeToken subclass keeps the generic type, so Gson
                            // builds ContentEntity objects instead of generic maps.
                            Type jsonType = new TypeToken<BaseEntity<List<ContentEntity>>>()
                            {
                            }.getType();

                            try {
                                entity = gson.fromJson(body, jsonType);
                            } catch (JsonSyntaxException e) {
                                entity = gson.fromJson(body, BaseEntity.class);
                            }

                            List<ContentEntity> apps = entity.getData();

                            // isNotEmpty is false for both null and an empty list, so either case
                            // reports code "2".
                            if (EmptyUtils.isNotEmpty(apps)) {
                                listener.onContentListLoaded(apps);
                            } else {
                                listener.onResult("2", "没有更多数据了");
                            }
                        } else {
                            listener.onResult("1", baseEntity.getMsg());
                        }
                    }

                });
    }
}
