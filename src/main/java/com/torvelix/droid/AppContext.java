/*
 * Application subclass that stores itself as a static instance in onCreate and starts the proxy
 * library. It also offers static helpers that the API code uses: server base URLs from string
 * resources, the answer envelope parser, an md5 signer and paging params. The static helpers read
 * instance, so they work only after onCreate has run.
 */
package com.torvelix.droid;

import android.app.Application;
import android.content.pm.PackageManager;

import com.elnenia.proxy.ProxyController;
import com.google.gson.Gson;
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
        // Set before init so that anything init reaches can already use getInstance.
        instance = this;
        // The proxy library keeps a vendor key and secret that nothing reads back.
        ProxyController.getInstance().init(this, "", "");
    }

    /**
     * Base URL of the app server, ending with '/': the setting api_base_url.
     */
    public static String getApiBaseUrl() {
        return instance.getString(R.string.api_base_url);
    }

    /**
     * Base URL of the router's API, ending with '/': the setting router_base_url.
     */
    public static String getRouterBaseUrl() {
        return instance.getString(R.string.router_base_url);
    }

    /**
     * Reads the envelope of an answer.
     */
    public static BaseEntity parseBaseEntity(String body) {
        // Builds a new Gson on each call; a body that is not JSON throws Gson's parse exception,
        // and an empty body gives null.
        return new Gson().fromJson(body, BaseEntity.class);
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
        // Example: ("1", "20") gives page=1 and per_page=20.
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("per_page", size);
        return params;
    }

    public String getSessionId() {
        return AccountModel.getInstance().getSessionId();
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Empty text when the app's own package cannot be read.
            return "";
        }
    }
}
