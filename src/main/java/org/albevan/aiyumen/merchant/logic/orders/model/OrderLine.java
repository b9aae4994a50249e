package org.albevan.aiyumen.merchant.logic.orders.model;

/**
 * One ordered SKU of an order's details: name, image URL, unit price and quantity.
 */
public class OrderLine {
    private String skuName;
    private String skuImgUrl;
    private String skuPrice;
    private String skuNum;

    public String getSkuName() {
        return skuName;
    }

    public String getSkuImgUrl() {
        return skuImgUrl;
    }

    public String getSkuPrice() {
        return skuPrice;
    }

    public String getSkuNum() {
        return skuNum;
    }
}
