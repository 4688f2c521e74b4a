package com.torvelix.droid;

import android.app.Application;
import android.content.pm.PackageManager;

import com.elnenia.proxy.ProxyController;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.mengdie.catter.R;
import com.torvelix.droid.model.AccountModel;
import com.torvelix.droid.model.BaseEntity;
import com.torvelix.droid.util.Md5Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The Application: sets up the proxy library and holds the server settings.
 */
public class AppContext extends Application {
    private static AppContext instance;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The proxy library keeps a vendor key and secret that nothing reads back.
        ProxyController.getInstance().init(this, "", "");
    }

    /**
     * Base URL of the app server, ending with '/': the setting api_base_url, or the system
     * property api.base.url when set.
     */
    public static String getApiBaseUrl() {
        return System.getProperty("api.base.url", instance.getString(R.string.api_base_url));
    }

    /**
     * Base URL of the router's API, ending with '/' (setting router_base_url, property
     * router.base.url).
     */
    public static String getRouterBaseUrl() {
        return System.getProperty("router.base.url", instance.getString(R.string.router_base_url));
    }

    /**
     * Reads the envelope of an answer. A body that is no JSON envelope gives ret -1.
     */
    public static BaseEntity parseBaseEntity(String body) {
        Gson gson = new Gson();
        try {
            BaseEntity entity = gson.fromJson(body, BaseEntity.class);
            if (entity != null) {
                return entity;
            }
        } catch (JsonParseException e) {
        }
        return gson.fromJson("{\"ret\":-1,\"msg\":\"数据解析失败\"}", BaseEntity.class);
    }

    /**
     * Signature of a router API request: md5 of its parameter text.
     */
    public static String sign(String text) {
        return Md5Utils.md5(text);
    }

    /**
     * Paging params of list requests, page counted from 1.
     */
    public static Map<String, String> buildPageParams(String page, String size) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("per_page", size);
        return params;
    }

    public String getSessionId2() {
        return AccountModel.getInstance().getSessionId();
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
