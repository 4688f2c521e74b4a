/*
 * Gson-mapped description of a line. line, enable and sn use their field names as JSON keys by
 * default, while ipRange is read from ip_range. All values stay strings, so enable is a text flag
 * rather than a boolean.
 */
package com.torvelix.droid.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 线路
 */

public class RouteLine
{

    private String line;
    private String enable;
    private String sn;

    public String getLine()
    {
        return line;
    }

    public void setLine(String line)
    {
        this.line = line;
    }

    public String getEnable()
    {
        return enable;
    }

    public void setEnable(String enable)
    {
        this.enable = enable;
    }

    public String getSn()
    {
        return sn;
    }

    public void setSn(String sn)
    {
        this.sn = sn;
    }

    @SerializedName("ip_range")
    private String ipRange;

    public String getIpRange()
    {
        return ipRange;
    }

    public void setIpRange(String ipRange)
    {
        this.ipRange = ipRange;
    }
}
