package org.albevan.aiyumen.merchant.common.request.requests;

import java.util.ArrayList;

import org.albevan.aiyumen.merchant.logic.sku.typemanager.model.SkuTypeInfo;

/**
 * Turns reply texts into lists of models.
 */
public interface ResultFormat {

    /** 商品分类: a JSON array of {name, code, level, grandCode, skuNum, isHasChild}; empty for none. */
    ArrayList<SkuTypeInfo> formatTypeName(String data);
}
