package org.albevan.aiyumen.merchant.common.request.requests;

import java.util.List;

import org.albevan.aiyumen.merchant.logic.setting.model.FreightBean;

/**
 * Turns reply texts into lists of models.
 */
public interface ResultFormat {

    /** The rows of freight/freightList; an empty list for no or unreadable text. */
    List<FreightBean> formatFreightList(String data);
}
