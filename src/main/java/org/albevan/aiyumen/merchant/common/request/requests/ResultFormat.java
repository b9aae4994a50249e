package org.albevan.aiyumen.merchant.common.request.requests;

import java.util.ArrayList;
import java.util.List;

import org.albevan.aiyumen.merchant.logic.myincome.model.ApplySettleList;
import org.albevan.aiyumen.merchant.logic.myincome.model.BankListInfo;
import org.albevan.aiyumen.merchant.logic.setting.model.FreightBean;
import org.albevan.aiyumen.merchant.logic.setting.model.LogisticsCompany;
import org.albevan.aiyumen.merchant.logic.sku.typemanager.model.SkuTypeInfo;

/**
 * Turns reply texts into lists of models.
 */
public interface ResultFormat {

    /** Daily records or settlement applications (a JSON array); null for an empty or unreadable text. */
    List<ApplySettleList> formatApplySettleInfo(String json);

    /** The banks a settlement card can be of (a JSON array); null for an empty or unreadable text. */
    List<BankListInfo> formatBankList(String json);

    /** The rows of freight/freightList; an empty list for no or unreadable text. */
    List<FreightBean> formatFreightList(String data);

    /** 商品分类: a JSON array of {name, code, level, grandCode, skuNum, isHasChild}; empty for none. */
    ArrayList<SkuTypeInfo> formatTypeName(String data);

    /** The carriers of the express/expressList reply; empty when there are none. */
    ArrayList<LogisticsCompany> formatLogisticsCompany(String data);
}
