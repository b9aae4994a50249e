package org.albevan.aiyumen.merchant.logic.setting.model;

/**
 * 地区运费: one row of freight/freightList, an area and the freight charged for it.
 */
public class FreightBean {

    private String areaCode;
    private String areaName;
    private String freightPrice;

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getFreightPrice() {
        return freightPrice;
    }

    public void setFreightPrice(String freightPrice) {
        this.freightPrice = freightPrice;
    }
}
