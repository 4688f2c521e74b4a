/*
 * Posts a startup check to the index/check endpoint with guest headers and reports to a
 * LoadListener. The reply is read with org.json: on ret "0" the radius prefix and firmware version
 * from data are stored in AccountModel, its cache is written, and then onLoadStart is called. A
 * network error or any exception while reading the reply calls onLoadEnd; ret "1" and any other
 * value call neither.
 */
package com.torvelix.droid.api;

import com.google.gson.Gson;
import com.ljlib.core.log.TLog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.torvelix.droid.AppContext;
import com.torvelix.droid.listener.LoadListener;
import com.torvelix.droid.config.RequestHeaders;
import com.torvelix.droid.model.AccountModel;
import com.torvelix.droid.model.entity.InitEntity;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 校验接口
 */
public class CheckApi
{
    private LoadListener listener;

    public CheckApi(LoadListener listener)
    {
        this.listener = listener;
    }

    public void checkStatus()
    {
        String apiBaseUrl = AppContext.getInstance().getApiBaseUrl();
        // Logs the base URL this check posts to.
        TLog.d("" + apiBaseUrl);
        OkGo.getInstance().addCommonHeaders(RequestHeaders.createGuestHeaders
                (AppContext.getInstance()));
        OkGo.post(apiBaseUrl + "index/check")
                .execute(new StringCallback()
                {
                    @Override
                    public void onSuccess(String body, Call call, Response response)
                    {
                        handleResponse(body, call, response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e)
                    {
                        // onLoadEnd runs after the superclass handler, so the listener learns that
                        // the check ended even when no reply arrived.
                        super.onError(call, response, e);
                        listener.onLoadEnd();
                    }

                    public void handleResponse(String body, Call call, Response response)
                    {
                        try
                        {
                            JSONObject jsonObject = new JSONObject(body);
                            String code = jsonObject.getString("ret");
                            // getString throws when msg is missing, so a reply without msg ends in
                            // the catch block and onLoadEnd instead of onLoadStart.
                            jsonObject.getString("msg");
                            if (code.equals("0"))
                            {
                                // 配置文件：radius_prefix / android_version 存入 AccountModel
                                InitEntity init = new Gson().fromJson(jsonObject.optString("data"), InitEntity.class);
                                // Gson yields null when data is absent, so nothing is cached in
                                // that case, yet onLoadStart still runs.
                                if (init != null)
                                {
                                    AccountModel.getInstance().setRadiusPrefix(init.getRadiusPrefix());
                                    AccountModel.getInstance().setFwVersion(init.getFwversion());
                                    AccountModel.getInstance().writeToCache();
                                }
                                listener.onLoadStart();
                            } else if (code.equals("1"))
                            {

                            }
                        } catch (Exception e)
                        {
                            // Any read failure lands here, including a missing ret or a data value
                            // that Gson cannot map to InitEntity.
                            listener.onLoadEnd();
                        }

                    }
                });
    }


}
