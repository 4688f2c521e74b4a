/*
 * Sends account-related form POSTs (code requests, binding codes, registration, code verification)
 * through OkGo and maps each reply's ret value onto listener callbacks. Every method first merges
 * a header set into OkGo's shared common headers, then posts to the API base URL with the tag
 * "code", and parses the body with AppContext.parseBaseEntity. A ret of 0 means success; any other
 * value is forwarded with the server message. Only verifyCode reports to the StatusCallback, so it
 * needs the two-argument constructor.
 */
package com.torvelix.droid.api;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.torvelix.droid.AppContext;
import com.torvelix.droid.listener.MessageListener;
import com.torvelix.droid.config.RequestHeaders;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.module.account.callback.StatusCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AccountApi extends BaseApi {
    private MessageListener listener;
    /**
     * Set only by the two-argument constructor and read only by verifyCode's callback.
     */
    private StatusCallback verifyListener;

    public AccountApi(MessageListener listener) {
        this.listener = listener;
    }

    public AccountApi(MessageListener listener, StatusCallback verifyListener) {
        this.listener = listener;
        this.verifyListener = verifyListener;
    }

    /**
     * Requests a code without a login: guest headers and four parameters, with sendType sent as
     * send_type; ret 0 calls onShow, and any other ret reaches onCodeFailure with the ret and
     * message.
     */
    public void sendCode(String account, String type, String verify, String sendType) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("type", type);
        params.put("verify", verify);
        params.put("send_type", sendType);
        // Common headers belong to the OkGo instance, so they apply to this post and remain for
        // later requests until another method adds its own set.
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createGuestHeaders(AppContext
                .getInstance()));
        OkGo.post(AppContext.getApiBaseUrl() + "account/get_code")
                .tag("code")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        handleResponse(body, call, response);
                    }

                    // Helper called only from onSuccess; onError is not overridden, so on a
                    // network failure this class never calls the listener.
                    public void handleResponse(String body, Call call, Response response) {
                        BaseEntity baseEntity = AppContext.parseBaseEntity(body);

                        if (baseEntity.getRet() == 0) {
                            listener.onShow();
                        } else {
                            listener.onCodeFailure(baseEntity.getRet(), baseEntity.getMsg());
                        }
                    }

                });
    }

    /**
     * Same endpoint as sendCode but sent with user headers and a password parameter, for a caller
     * that is already logged in; results are reported the same way as in sendCode.
     */
    public void sendBindCode(String account, String type, String verify, String sendType, String
            password) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("type", type);
        params.put("verify", verify);
        params.put("password", password);
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createUserHeaders(AppContext
                .getInstance()));
        OkGo.post(AppContext.getApiBaseUrl() + "account/get_code")
                .tag("code")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        handleResponse(body, call, response);
                    }

                    public void handleResponse(String body, Call call, Response response) {
                        BaseEntity baseEntity = AppContext.parseBaseEntity(body);
                        if (baseEntity.getRet() == 0) {
                            listener.onShow();
                        } else {
                            listener.onCodeFailure(baseEntity.getRet(), baseEntity.getMsg());
                        }
                    }
                });
    }

    /**
     * Registers with username and code; ret 0 maps to onHide and any other ret to onMessage,
     * unlike the code requests, which use onShow and onCodeFailure.
     */
    public void register(String username, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("code", code);
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createGuestHeaders(AppContext
                .getInstance()));
        OkGo.post(AppContext.getApiBaseUrl() + "account/reg")
                .tag("code")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        handleResponse(body, call, response);
                    }

                    public void handleResponse(String body, Call call, Response response) {
                        BaseEntity baseEntity = AppContext.parseBaseEntity(body);

                        if (baseEntity.getRet() == 0) {
                            listener.onHide();
                        } else {
                            listener.onMessage(baseEntity.getRet(), baseEntity.getMsg());
                        }
                    }

                });
    }

    /**
     * Checks a received code under guest headers and reports to verifyListener: onComplete for ret
     * 0, onFailure with the ret and message otherwise.
     */
    public void verifyCode(String account, String type, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("type", type);
        params.put("code", code);
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createGuestHeaders(AppContext
                .getInstance()));
        OkGo.post(AppContext.getApiBaseUrl() + "account/verify_code")
                .tag("code")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        handleResponse(body, call, response);
                    }

                    public void handleResponse(String body, Call call, Response response) {
                        BaseEntity baseEntity = AppContext.parseBaseEntity(body);
                        if (baseEntity.getRet() == 0) {
                            verifyListener.onComplete();
                        } else {
                            verifyListener.onFailure(baseEntity.getRet(), baseEntity.getMsg());
                        }
                    }
                });
    }
}
