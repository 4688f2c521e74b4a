/*
 * Fetches the logged-in user's profile with user headers and broadcasts it instead of returning
 * it. The method is static and keeps no listener. On ret 0 the body is parsed again as a
 * BaseEntity of UserEntity, and the user is posted on the default EventBus inside a UserHolder for
 * subscribers to receive. A missing user or a nonzero ret shows the server message as a toast.
 */
package com.torvelix.droid.api;

import com.blankj.utilcode.util.EmptyUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.torvelix.droid.AppContext;
import com.torvelix.droid.config.RequestHeaders;
import com.torvelix.droid.event.UserHolder;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.model.entity.UserEntity;
import com.torvelix.droid.ui.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

public class ProfileApi extends BaseApi {

    /**
     * Subscribers for UserHolder must be registered on the default EventBus before the reply
     * arrives, or they miss the posted event.
     */
    public static void loadProfile() {
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(AppContext
                .getInstance()));
        OkGo.post(AppContext.getApiBaseUrl() + "account/get_info")
                .tag("profile")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        handleResponse(body, call, response);
                    }

                    public void handleResponse(String body, Call call, Response response) {
                        BaseEntity baseEntity = AppContext.parseBaseEntity(body);

                        if (baseEntity.getRet() == 0) {
                            Gson gson = new Gson();

                            BaseEntity<UserEntity> entity;
                            Type jsonType = new TypeToken<BaseEntity<UserEntity>>() {
                            }.getType();

                            try {
                                entity = gson.fromJson(body, jsonType);
                            } catch (JsonSyntaxException e) {
                                // When Gson cannot map data to UserEntity, the untyped parse is
                                // used instead so that ret and msg can still be read.
                                entity = gson.fromJson(body, BaseEntity.class);
                            }

                            UserEntity user = entity.getData();

                            // For a single user object, isNotEmpty amounts to a null check.
                            if (EmptyUtils.isNotEmpty(entity.getData())) {
                                EventBus.getDefault().post(new UserHolder(user));
                            } else {
                                ToastUtils.show(baseEntity.getMsg());
                            }
                        } else {
                            ToastUtils.show(baseEntity.getMsg());
                        }
                    }

                });
    }
}
