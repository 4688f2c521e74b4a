/*
 * Handles two login flows: login with user-supplied credentials, and clientLogin keyed by a hash
 * of the device id. Both post with guest headers and the tag "login" and read ret from an untyped
 * BaseEntity. On ret 0 they parse data as SessionIdEntity, store the user info in UserModel and
 * session details in AccountModel, write both caches and pass the session to
 * SessionListener.onSessionId. A ret of 1 reports through onTerminalListLoaded, and any other ret
 * shows the server message as a toast. Only login overrides onError, where it shows the exception
 * message.
 */
package com.torvelix.droid.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.torvelix.droid.AppContext;
import com.torvelix.droid.listener.SessionListener;
import com.torvelix.droid.config.RequestHeaders;
import com.torvelix.droid.model.AccountModel;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.model.UserModel;
import com.torvelix.droid.model.entity.SessionIdEntity;
import com.torvelix.droid.model.entity.TermainalEntity;
import com.torvelix.droid.util.DeviceIdProvider;
import com.torvelix.droid.util.Md5Utils;
import com.torvelix.droid.ui.toast.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class LoginApi extends BaseApi {

    private SessionListener listener;

    public LoginApi(SessionListener listener)
    {
        this.listener = listener;
    }


    /**
     * password and type are final because the callback stores them in AccountModel after the reply
     * arrives; code and sign are only sent as parameters.
     */
    public void login(final String password, final String username, final String type, String code,
            String sign) {
        Map<String, String> params = new HashMap<>();
        params.put("password", password);
        params.put("username", username);
        params.put("type", type);
        params.put("code", code);
        params.put("sign", sign);
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createGuestHeaders(AppContext
                .getInstance()));
        OkGo.post(AppContext.getApiBaseUrl() + "account/login")
                .tag("login")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        handleResponse(body, call, response);
                    }

                    public void handleResponse(String body, Call call, Response response) {
                        BaseEntity entity;
                        Gson gson = new Gson();


                        // This first untyped parse only chooses the branch; data is read later
                        // from a second, typed parse of the same body.
                        BaseEntity content = gson.fromJson(body, BaseEntity.class);
                        if (content.getRet() == 0) {
                            Type jsonType = new TypeToken<BaseEntity<SessionIdEntity>>() {
                            }.getType();

                            try {
                                entity = gson.fromJson(body, jsonType);
                            } catch (JsonSyntaxException e) {
                                entity = gson.fromJson(body, BaseEntity.class);
                            }

                            // The cast is needed because entity is declared as a raw BaseEntity;
                            // it matches the data type of the TypeToken used above.
                            SessionIdEntity session = (SessionIdEntity) entity.getData();
                            UserModel.getInstance().setUserInfo(session.getUserInfo());
                            UserModel.getInstance().writeToCache();
                            // The login name and sign come from the returned user info, not from
                            // the username argument.
                            AccountModel.getInstance().setLoginName(session.getUserInfo().getUsername());
                            AccountModel.getInstance().setSign(session.getUserInfo().getSign());
                            AccountModel.getInstance().setMloginType(type);
                            AccountModel.getInstance().setLoginPwd(password);
                            // login records login type 1 and sets the device flag, while
                            // clientLogin stores only the login name and session id.
                            AccountModel.getInstance().setLoginType(1);
                            AccountModel.getInstance().setSessionId(session.getSessionId());
                            AccountModel.getInstance().setDevice(true);
                            // The AccountModel cache is written once after all setters, so the
                            // stored copy holds the whole session.
                            AccountModel.getInstance().writeToCache();
                            listener.onSessionId(session);
                        }  else if (content.getRet() == 1) {
                            // A ret of 1 carries a list of TermainalEntity in data, which is
                            // parsed with its own token.
                            Type jsonType = new TypeToken<BaseEntity<List<TermainalEntity>>>() {
                            }.getType();
                            BaseEntity terminalsEntity;

                            try {
                                terminalsEntity = gson.fromJson(body, jsonType);
                            } catch (JsonSyntaxException e) {
                                terminalsEntity = gson.fromJson(body, BaseEntity.class);
                            }

                            // Only the codes "overtop" and "-1" reach the listener; both pass the
                            // outer message and code with the parsed list, and any other code
                            // produces no callback and no toast.
                            if (terminalsEntity.getCode().equals("overtop")) {
                                listener.onTerminalListLoaded(content.getMsg(), content.getCode(), (List<TermainalEntity>) terminalsEntity.getData());
                            } else if (terminalsEntity.getCode().equals("-1")) {
                                listener.onTerminalListLoaded(content.getMsg(), content.getCode(), (List<TermainalEntity>) terminalsEntity.getData());
                            }
                        } else {
                            ToastUtils.show(content.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Network failures surface only as a toast of the exception message; the
                        // listener is not called.
                        ToastUtils.show(e.getMessage());
                    }
                });

    }

    public void clientLogin() {
        Map<String, String> params = new HashMap<>();
        // client_id is the MD5 digest of the device id's string form.
        params.put("client_id", Md5Utils.md5(new DeviceIdProvider(AppContext.getInstance()).getDeviceId().toString()));
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createGuestHeaders(AppContext.getInstance()));
        OkGo.post(AppContext.getApiBaseUrl() + "account/client_login")
                .tag("login")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        handleResponse(body, call, response);
                    }

                    public void handleResponse(String body, Call call, Response response) {
                        BaseEntity entity;
                        Gson gson = new Gson();

                        BaseEntity content = gson.fromJson(body, BaseEntity.class);
                        if (content.getRet() == 0) {
                            Type jsonType = new TypeToken<BaseEntity<SessionIdEntity>>() {
                            }.getType();
                            try {
                                entity = gson.fromJson(body, jsonType);
                            } catch (JsonSyntaxException e) {
                                entity = gson.fromJson(body, BaseEntity.class);
                            }
                            SessionIdEntity session = (SessionIdEntity) entity.getData();
                            UserModel.getInstance().setUserInfo(session.getUserInfo());
                            UserModel.getInstance().writeToCache();
                            AccountModel.getInstance().setLoginName(session.getUserInfo().getUsername());
                            AccountModel.getInstance().setSessionId(session.getSessionId());
                            AccountModel.getInstance().writeToCache();
                            listener.onSessionId(session);
                        }  else if (content.getRet() == 1) {
                            // Passes null as the list, so onTerminalListLoaded must accept a
                            // missing list from this path.
                            listener.onTerminalListLoaded(content.getMsg(), content.getCode(), null);
                        } else {
                            ToastUtils.show(content.getMsg());                        }
                    }
                });

    }
}
