/*
 * Holds a menu version string and the list of CityModuleEntity menu entries.
 */
package com.talrolia.intelligenceportal.activity.all;

import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;

import java.util.List;

public class MenuBean {

    private String menuVersion;

    private List<CityModuleEntity> menuList;

    public String getMenuVersion() {
        return menuVersion;
    }

    public void setMenuVersion(String menuVersion) {
        this.menuVersion = menuVersion;
    }

    public List<CityModuleEntity> getMenuList() {
        return menuList;
    }

    public void setMenuList(List<CityModuleEntity> menuList) {
        this.menuList = menuList;
    }

    /**
     * getZjsyCityModuleEntities and its setter read and write the same menuList field as
     * getMenuList and setMenuList.
     */
    public List<CityModuleEntity> getZjsyCityModuleEntities() {
        return menuList;
    }


    public void setZjsyCityModuleEntities(List<CityModuleEntity> zjsyCityModuleEntities) {
        this.menuList = zjsyCityModuleEntities;
    }

}
