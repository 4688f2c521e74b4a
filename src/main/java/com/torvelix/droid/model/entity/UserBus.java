/*
 * Gson-mapped summary of a user's service: expiry and VIP times, last-use data, counts, package
 * type and a pending-ship flag. Each field takes its JSON key from @SerializedName. expire_time,
 * vip_time and s_vip_time are held in long and vip_percent in a float, and every other value,
 * counts included, is held as a String. Keys missing from the JSON leave numbers at 0 and strings
 * at null.
 */
package com.torvelix.droid.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 我的业务信息
 */

public class UserBus
{
    /**
     * long can hold values beyond the int range. The unit is not stated in this class.
     */
    @SerializedName("expire_time")
    private long expireTime;
    @SerializedName("expire_time_format")
    private String expireTimeFormat;
    @SerializedName("expire_time_format_day")
    private String expireTimeFormatDay;
    @SerializedName("vip_time")
    private long vipTime;
    @SerializedName("s_vip_time")
    private long sVipTime;
    @SerializedName("last_time")
    private String lastTime;
    @SerializedName("last_time_type")
    private String lastTimeType;
    @SerializedName("last_time_format")
    private String lastTimeFormat;
    /**
     * The counts arrive as strings, so a caller must parse them; for example,
     * Integer.parseInt(getSumNum()) throws on null or non-numeric text.
     */
    @SerializedName("sum_num")
    private String sumNum;
    @SerializedName("pc_num")
    private String pcNum;
    @SerializedName("app_num")
    private String appNum;
    @SerializedName("plugin_num")
    private String pluginNum;
    @SerializedName("pak_type")
    private String pakType;
    /**
     * has_no_fill_ship is kept as a String, not a boolean, so its value is compared as text.
     */
    @SerializedName("has_no_fill_ship")
    private String hasNoFillShip;
    @SerializedName("no_fill_ship_id")
    private String noFillShipId;
    /**
     * vip_percent is stored as given, with no range check, so 0.5 and 50 are both kept unchanged.
     */
    @SerializedName("vip_percent")
    private float vipPercent;

    public float getVipPercent()
    {
        return vipPercent;
    }

    public void setVipPercent(float vipPercent)
    {
        this.vipPercent = vipPercent;
    }

    public long getExpireTime()
    {
        return expireTime;
    }

    public void setExpireTime(long expireTime)
    {
        this.expireTime = expireTime;
    }

    public String getExpireTimeFormat()
    {
        return expireTimeFormat;
    }

    public void setExpireTimeFormat(String expireTimeFormat)
    {
        this.expireTimeFormat = expireTimeFormat;
    }

    public String getExpireTimeFormatDay()
    {
        return expireTimeFormatDay;
    }

    public void setExpireTimeFormatDay(String expireTimeFormatDay)
    {
        this.expireTimeFormatDay = expireTimeFormatDay;
    }

    public long getVipTime()
    {
        return vipTime;
    }

    public void setVipTime(long vipTime)
    {
        this.vipTime = vipTime;
    }

    /**
     * The accessor names follow the field sVipTime with its lowercase s, giving getsVipTime and
     * setsVipTime.
     */
    public long getsVipTime()
    {
        return sVipTime;
    }

    public void setsVipTime(long sVipTime)
    {
        this.sVipTime = sVipTime;
    }

    public String getLastTime()
    {
        return lastTime;
    }

    public void setLastTime(String lastTime)
    {
        this.lastTime = lastTime;
    }

    public String getLastTimeType()
    {
        return lastTimeType;
    }

    public void setLastTimeType(String lastTimeType)
    {
        this.lastTimeType = lastTimeType;
    }

    public String getLastTimeFormat()
    {
        return lastTimeFormat;
    }

    public void setLastTimeFormat(String lastTimeFormat)
    {
        this.lastTimeFormat = lastTimeFormat;
    }

    public String getSumNum()
    {
        return sumNum;
    }

    public void setSumNum(String sumNum)
    {
        this.sumNum = sumNum;
    }

    public String getPcNum()
    {
        return pcNum;
    }

    public void setPcNum(String pcNum)
    {
        this.pcNum = pcNum;
    }

    public String getAppNum()
    {
        return appNum;
    }

    public void setAppNum(String appNum)
    {
        this.appNum = appNum;
    }

    public String getPluginNum()
    {
        return pluginNum;
    }

    public void setPluginNum(String pluginNum)
    {
        this.pluginNum = pluginNum;
    }

    public String getPakType()
    {
        return pakType;
    }

    public void setPakType(String pakType)
    {
        this.pakType = pakType;
    }

    public String getHasNoFillShip()
    {
        return hasNoFillShip;
    }

    public void setHasNoFillShip(String hasNoFillShip)
    {
        this.hasNoFillShip = hasNoFillShip;
    }

    public String getNoFillShipId()
    {
        return noFillShipId;
    }

    public void setNoFillShipId(String noFillShipId)
    {
        this.noFillShipId = noFillShipId;
    }

    /**
     * Builds a one-line string of the fields in declaration order, with each String value in
     * single quotes. vipPercent is not included, and a null string prints as 'null' inside the
     * quotes.
     */
    @Override
    public String toString()
    {
        return "UserBus{" +
                "expireTime=" + expireTime +
                ", expireTimeFormat='" + expireTimeFormat + '\'' +
                ", expireTimeFormatDay='" + expireTimeFormatDay + '\'' +
                ", vipTime=" + vipTime +
                ", sVipTime=" + sVipTime +
                ", lastTime='" + lastTime + '\'' +
                ", lastTimeType='" + lastTimeType + '\'' +
                ", lastTimeFormat='" + lastTimeFormat + '\'' +
                ", sumNum='" + sumNum + '\'' +
                ", pcNum='" + pcNum + '\'' +
                ", appNum='" + appNum + '\'' +
                ", pluginNum='" + pluginNum + '\'' +
                ", pakType='" + pakType + '\'' +
                ", hasNoFillShip='" + hasNoFillShip + '\'' +
                ", noFillShipId='" + noFillShipId + '\'' +
                '}';
    }
}
