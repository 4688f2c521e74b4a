/*
 * Read-only data filled from JSON.
 */
package com.torvelix.droid.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The router of an order (bus/get_route_info). isAdvanced is the text "true" or "false".
 */
public class RouterInfo {
    private String name;
    /**
     * money is an int, unlike BuyEntity's text money.
     */
    private int money;
    @SerializedName("is_advanced")
    private String isAdvanced;
    @SerializedName("ship_id")
    private String shipId;

    public String getName() {
        return name;
    }

    public int getMoney() {
        return money;
    }

    public String getIsAdvanced() {
        return isAdvanced;
    }

    public String getShipId() {
        return shipId;
    }
}
