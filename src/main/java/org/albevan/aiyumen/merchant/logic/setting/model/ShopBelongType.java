/*
 * A plain pair of one store category's name and code.
 */
package org.albevan.aiyumen.merchant.logic.setting.model;

/**
 * 店铺 所属 种类
 */

public class ShopBelongType {
    public String storeCategoryName;
    public String storeCategoryCode;
}
