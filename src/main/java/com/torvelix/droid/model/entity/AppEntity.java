/*
 * Gson-mapped app configuration. Fields with @SerializedName take the snake_case JSON key named
 * there, and the others take a key equal to the field name by default. The class declares no
 * accessors.
 */
package com.torvelix.droid.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * App配置文件
 */

public class AppEntity
{

    private String machid;

    @SerializedName("promote_switch")
    private String promoteSwitch;

    private String ios_version;
    @SerializedName("app_secert")
    private String appSecert;
    @SerializedName("wx_appid")
    private String wxAppid;
    private String qq_appid;
    @SerializedName("mach_key")
    private String machKey;
    @SerializedName("sign_back_score")
    private String signBackScore;
    private String reg_back_score;
    private String continuous_back_core;

}
