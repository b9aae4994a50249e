/*
 * Holds one middle-level picker entry: a display name, a code and the list of last-level entries
 * under it. All three are set once in the constructor and have no setters, and the child list is
 * stored exactly as the caller passed it.
 */
package org.albevan.aiyumen.merchant.logic.sku.typemanager.model;

import java.util.List;

/**
 * An item of the middle picker level, with its children.
 */
public class CityModel {
    private String name;
    private String code;
    private List<DistrictModel> districtList;

    public CityModel(String name, String code, List<DistrictModel> districtList) {
        this.name = name;
        this.code = code;
        this.districtList = districtList;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }
}
