// Stands in for AndroidPicker's cn.qqtheme.framework.entity.City.
package cn.qqtheme.framework.entity;

public class City extends Area {
    /**
     * Carries no county list, unlike the library's City.
     */
    public City(String areaName) {
        super(areaName);
    }
}
