package org.albevan.aiyumen.merchant.logic.setting.model;

/**
 * A carrier of the express/expressList reply: its name and its code.
 */
public class LogisticsCompany {
    private String expressCompanyName;
    private String expressCompanyCode;

    public String getExpressCompanyName() {
        return expressCompanyName;
    }

    public String getExpressCompanyCode() {
        return expressCompanyCode;
    }
}
