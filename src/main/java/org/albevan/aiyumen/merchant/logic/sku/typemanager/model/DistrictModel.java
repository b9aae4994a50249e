package org.albevan.aiyumen.merchant.logic.sku.typemanager.model;

/**
 * An item of the last picker level: a name and its code. Pickers show it by its name.
 */
public class DistrictModel {
    private String name;
    private String code;

    public DistrictModel(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return name;
    }
}
