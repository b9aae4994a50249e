/*
 * A serializable holder of a store's editable details: category name and code, description,
 * opening time, address, owner, image, name, phone, and an isEdit flag kept as a string.
 */
package org.albevan.aiyumen.merchant.logic.setting.model;

import java.io.Serializable;

/**
 * 获取修改店铺 的 店铺信息
 */
public class PersonInfo implements Serializable{
    public String storeCategoryName;
    public String storeCategoryCode;
    public String description;
    public String openTime;
    public String storeAddress;
    public String storeOwnerName;
    public String storeImage;
    public String storeName;
    public String isEdit;
    public String telephone;

}
