package org.albevan.aiyumen.merchant.logic.setting.model;

/**
 * 客服电话: the reply of storeInfo/contactInfo.
 */
public class TelePhone {

    private String telephone;

    public String getTelephone() {
        return telephone;
    }
}
