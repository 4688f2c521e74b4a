/*
 * Read-only data filled from JSON. It is Serializable so it can be passed in a Bundle.
 */
package com.torvelix.droid.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Shipping of an order: isship 1 = address needed, 2 = not shipped yet, other = shipped.
 */
public class ShippingEntity implements Serializable {
    /**
     * A missing value parses as 0, which falls into the "other" case.
     */
    private int isship;
    private String name;
    @SerializedName("tracking_number")
    private String trackingNumber;

    public int getIsship() {
        return isship;
    }

    public String getName() {
        return name;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }
}
