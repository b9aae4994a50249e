package org.albevan.aiyumen.merchant.common.request.requests;

import java.util.ArrayList;

import org.albevan.aiyumen.merchant.logic.setting.model.LogisticsCompany;

/**
 * Turns reply texts into lists of models.
 */
public interface ResultFormat {

    /** The carriers of the express/expressList reply; empty when there are none. */
    ArrayList<LogisticsCompany> formatLogisticsCompany(String data);
}
