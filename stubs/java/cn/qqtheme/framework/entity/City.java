// Stand-in for AndroidPicker's City entity (cn.qqtheme.framework.entity.City), written from this project's callers.
package cn.qqtheme.framework.entity;

public class City {

    private final String areaName;

    public City(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaName() {
        return areaName;
    }
}
