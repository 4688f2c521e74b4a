/*
 * Gson-mapped login response. session_id gives the session string, and the nested info object is
 * parsed into a UserEntity, which is the type UserModel.setUserInfo copies from.
 */
package com.torvelix.droid.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 返回值参数
 */

public class SessionIdEntity
{
    @SerializedName("session_id")
    private String sessionId;
    @SerializedName("info")
    private UserEntity userInfo;

    public String getSessionId()
    {
        return sessionId;
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public UserEntity getUserInfo()
    {
        return userInfo;
    }

    public void setUserInfo(UserEntity userInfo)
    {
        this.userInfo = userInfo;
    }

}
