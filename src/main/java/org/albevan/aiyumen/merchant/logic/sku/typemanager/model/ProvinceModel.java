/*
 * Holds one top-level picker entry: a display name, a code and the list of middle-level entries
 * under it. All three are set once in the constructor with no setters, and the child list is
 * stored as passed in.
 */
package org.albevan.aiyumen.merchant.logic.sku.typemanager.model;

import java.util.List;

/**
 * An item of the first picker level, with its children.
 */
public class ProvinceModel {
    private String name;
    private String code;
    private List<CityModel> cityList;

    public ProvinceModel(String name, String code, List<CityModel> cityList) {
        this.name = name;
        this.code = code;
        this.cityList = cityList;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }
}
