// Stands in for AndroidPicker's cn.qqtheme.framework.entity.Province.
package cn.qqtheme.framework.entity;

public class Province extends Area {
    /**
     * Carries no city list, unlike the library's Province.
     */
    public Province(String areaName) {
        super(areaName);
    }
}
