/*
 * Plain holder of a store's code, name, type, number, phone, login name and sid.
 */
package org.albevan.aiyumen.merchant.logic.home.model;

/**
 * @describe 店面信息 info
 */

public class StoreInfo {

    public String storeCode;
    public String storeName;
    public String storeType;
    public String storeNumber;
    public String phone;
    public String loginName;
    public String storeSid;

}
