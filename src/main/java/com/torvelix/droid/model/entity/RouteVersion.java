/*
 * Gson-mapped result of a firmware version check. ret, networkversion, localversion and sn use
 * their field names as JSON keys by default, while show_version and has_new fill showVersion and
 * hasNew.
 */
package com.torvelix.droid.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 固件版本更新
 */

public class RouteVersion
{
    /**
     * ret is kept as raw text; this class does not interpret it.
     */
    private String ret;
    private String networkversion;
    private String localversion;
    private String sn;
    @SerializedName("show_version")
    private String showVersion;
    /**
     * hasNew is kept as a String, so callers compare text rather than test a boolean. It stays
     * null when the key is absent.
     */
    @SerializedName("has_new")
    private String hasNew;

    public String getRet()
    {
        return ret;
    }

    public void setRet(String ret)
    {
        this.ret = ret;
    }

    public String getNetworkversion()
    {
        return networkversion;
    }

    public void setNetworkversion(String networkversion)
    {
        this.networkversion = networkversion;
    }

    public String getLocalversion()
    {
        return localversion;
    }

    public void setLocalversion(String localversion)
    {
        this.localversion = localversion;
    }

    public String getSn()
    {
        return sn;
    }

    public void setSn(String sn)
    {
        this.sn = sn;
    }

    public String getShowVersion()
    {
        return showVersion;
    }

    public void setShowVersion(String showVersion)
    {
        this.showVersion = showVersion;
    }

    public String getHasNew()
    {
        return hasNew;
    }

    public void setHasNew(String hasNew)
    {
        this.hasNew = hasNew;
    }
}
