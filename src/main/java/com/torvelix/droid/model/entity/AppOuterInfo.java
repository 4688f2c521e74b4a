/*
 * Gson-mapped wrapper for a response that holds two nested objects, read from the web_info and
 * app_info keys into WebInfo and AppInfo.
 */
package com.torvelix.droid.model.entity;

import com.google.gson.annotations.SerializedName;

public class AppOuterInfo {

    @SerializedName("web_info")
    private WebInfo webInfo;
    @SerializedName("app_info")
    private AppInfo appInfo;

    public WebInfo getWebInfo() {
        return webInfo;
    }

    public void setWebInfo(WebInfo webInfo) {
        this.webInfo = webInfo;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * Declared static, so it can be created without an enclosing AppOuterInfo instance.
     */
    public static class WebInfo {

        private String apiUrl;


    }

    public static class AppInfo {
        private String adUrl;


    }
}
