/*
 * Plain holder for the parameters of a payment request: type, count, package id, request type,
 * user name, coupon and pay type. Every value is kept as a String and stays null until set.
 */
package com.torvelix.droid.model.entity;

/**
 * 支付界面
 */

public class PayTime
{
    private String execType;
    /**
     * num is a String, so a caller that needs a count must parse it. Parsing fails on null or on
     * non-numeric text.
     */
    private String num;
    /**
     * Kept as a String, unlike the int id held by PackageEntity.
     */
    private String pakId;
    private String reqType;
    private String userName;
    private String coupon;
    private String payType;

    public String getExecType()
    {
        return execType;
    }

    public void setExecType(String execType)
    {
        this.execType = execType;
    }

    public String getNum()
    {
        return num;
    }

    public void setNum(String num)
    {
        this.num = num;
    }

    public String getPakId()
    {
        return pakId;
    }

    public void setPakId(String pakId)
    {
        this.pakId = pakId;
    }

    public String getReqType()
    {
        return reqType;
    }

    public void setReqType(String reqType)
    {
        this.reqType = reqType;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getCoupon()
    {
        return coupon;
    }

    public void setCoupon(String coupon)
    {
        this.coupon = coupon;
    }

    public String getPayType()
    {
        return payType;
    }

    public void setPayType(String payType)
    {
        this.payType = payType;
    }
}
