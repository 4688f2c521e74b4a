/*
 * Read-only purchase data filled from JSON. Unannotated fields map by their own names.
 */
package com.torvelix.droid.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A purchase record (bus/buy_list). number is the order number.
 */
public class BuyEntity {
    private String number;
    private String name;
    /**
     * money is text, not a number, so format or parse it before any arithmetic.
     */
    private String money;
    @SerializedName("create_time")
    private String createTime;
    /**
     * This is nested JSON parsed into ShippingEntity. If the answer omits it, it stays null.
     */
    private ShippingEntity shipping;

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getCreateTime() {
        return createTime;
    }

    public ShippingEntity getShipping() {
        return shipping;
    }
}
