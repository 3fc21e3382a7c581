// Stand-in for AndroidPicker's Province entity (cn.qqtheme.framework.entity.Province), written from this project's callers.
package cn.qqtheme.framework.entity;

public class Province {

    private final String areaName;

    public Province(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaName() {
        return areaName;
    }
}
