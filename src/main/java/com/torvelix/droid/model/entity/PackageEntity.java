/*
 * Brings two package sources, PackageTime and PackageRouter, into one serializable shape with id,
 * name, price, hot flag and route data. Each constructor copies the matching getters of its
 * source. The flags are stored as the strings "true" or "false", not as booleans.
 */
package com.torvelix.droid.model.entity;

import com.blankj.utilcode.util.EmptyUtils;

import java.io.Serializable;

public class PackageEntity implements Serializable {
    private int id;
    private String name;
    private String routeName;
    private String sendName;
    private int showPrice;
    private String isHot;

    public PackageEntity(PackageTime item) {
        this.id = item.getId();
        this.showPrice = item.getShowPrice();
        this.name = item.getName();
        this.isHot = item.getIsHot();
        // routeName holds a text flag: "true" when getRoteName is non-empty, else "false". For
        // example, getRoteName returning "" gives routeName "false" and sendName "", while "A1"
        // gives "true" and "A1".
        if (EmptyUtils.isNotEmpty(item.getRoteName()))
            this.routeName = "true";
        else
            this.routeName = "false";
        this.sendName = item.getRoteName();
    }

    /**
     * Router items always count as routed and never as hot. The price comes from getMoney and
     * sendName from getPakName.
     */
    public PackageEntity(PackageRouter item) {
        this.id = item.getId();
        this.showPrice = item.getMoney();
        this.name = item.getName();
        this.isHot = "false";
        this.routeName = "true";
        this.sendName = item.getPakName();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(int showPrice) {
        this.showPrice = showPrice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }
}
