/*
 * Read-only data filled from JSON. id and money are ints, but name and pakName are text.
 */
package com.torvelix.droid.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A router package (bus/route_pak). isAdvanced is the text "true" or "false".
 */
public class PackageRouter {
    private int id;
    private String name;
    private int money;
    @SerializedName("pak_name")
    private String pakName;
    @SerializedName("is_advanced")
    private String isAdvanced;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getMoney() {
        return money;
    }

    public String getPakName() {
        return pakName;
    }

    public String getIsAdvanced() {
        return isAdvanced;
    }
}
