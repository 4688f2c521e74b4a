/*
 * Read-only data filled from JSON.
 */
package com.torvelix.droid.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A time package (bus/get_pak_list). isHot is the text "true" or "false"; roteName names the gift
 * route package, empty when there is none.
 */
public class PackageTime {
    private int id;
    private String name;
    /**
     * show_price is read as an int, so a missing value parses as 0.
     */
    @SerializedName("show_price")
    private int showPrice;
    @SerializedName("is_hot")
    private String isHot;
    @SerializedName("route_name")
    private String roteName;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getShowPrice() {
        return showPrice;
    }

    public String getIsHot() {
        return isHot;
    }

    public String getRoteName() {
        return roteName;
    }
}
