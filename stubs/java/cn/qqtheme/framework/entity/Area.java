// Stands in for AndroidPicker's cn.qqtheme.framework.entity.Area: a named address area.
package cn.qqtheme.framework.entity;

public abstract class Area {
    /**
     * Only the name is kept here; the library's area also carries an id.
     */
    private final String areaName;

    public Area(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaName() {
        return areaName;
    }
}
