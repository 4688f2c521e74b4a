/*
 * Gson-mapped init configuration read from the radius_prefix and android_version keys.
 */
package com.torvelix.droid.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 配置文件
 */

public class InitEntity
{

    @SerializedName("radius_prefix")
    private String radiusPrefix;
    /**
     * The JSON key android_version fills fwversion. There is no setter, so only deserialization
     * sets it.
     */
    @SerializedName("android_version")
    private String fwversion;

    public String getRadiusPrefix()
    {
        return radiusPrefix;
    }

    public void setRadiusPrefix(String radiusPrefix)
    {
        this.radiusPrefix = radiusPrefix;
    }

    public String getFwversion()
    {
        return fwversion;
    }

}
