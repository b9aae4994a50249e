/*
 * Turns reply texts into model lists. Most methods let JsonUtil bind the text by a TypeToken,
 * which gives null for empty or unreadable text; formatFreightList and formatLogisticsCompany swap
 * that null for an empty list. formatTypeName reads the array field by field instead.
 */
package org.albevan.aiyumen.merchant.common.requestsImpl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.albevan.aiyumen.merchant.common.request.requests.ResultFormat;
import org.albevan.aiyumen.merchant.common.utils.systemutil.JsonUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.StringUtils;
import org.albevan.aiyumen.merchant.logic.myincome.model.ApplySettleList;
import org.albevan.aiyumen.merchant.logic.myincome.model.BankListInfo;
import org.albevan.aiyumen.merchant.logic.setting.model.FreightBean;
import org.albevan.aiyumen.merchant.logic.setting.model.LogisticsCompany;
import org.albevan.aiyumen.merchant.logic.sku.typemanager.model.SkuTypeInfo;

public class ResultFormatImpl implements ResultFormat {

    @Override
    public List<ApplySettleList> formatApplySettleInfo(String json) {
        // Gives null for empty or unreadable text, as JsonUtil does.
        return JsonUtil.jsonToEntity(json, new TypeToken<List<ApplySettleList>>() {});
    }

    @Override
    public List<BankListInfo> formatBankList(String json) {
        return JsonUtil.jsonToEntity(json, new TypeToken<List<BankListInfo>>() {});
    }

    @Override
    public List<FreightBean> formatFreightList(String data) {
        // Callers get an empty list in place of null.
        List<FreightBean> list = JsonUtil.jsonToEntity(data, new TypeToken<List<FreightBean>>() {});
        return list == null ? new ArrayList<FreightBean>() : list;
    }

    @Override
    public ArrayList<SkuTypeInfo> formatTypeName(String data) {
        ArrayList<SkuTypeInfo> types = new ArrayList<SkuTypeInfo>();
        // Blank text gives an empty list without parsing.
        if (StringUtils.isEmpty(data)) {
            return types;
        }
        // Text that isn't a JSON array of objects throws here instead of giving an empty list.
        for (JsonElement element : JsonParser.parseString(data).getAsJsonArray()) {
            JsonObject type = element.getAsJsonObject();
            // The constructor takes the fields in this order, not in the reply's.
            types.add(new SkuTypeInfo(text(type, "skuNum"), text(type, "isHasChild"), text(type, "level"),
                    text(type, "name"), text(type, "code"), text(type, "grandCode")));
        }
        return types;
    }

    /**
     * A missing or null field gives null; numbers and booleans give their text, so skuNum 3 gives
     * "3".
     */
    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    @Override
    public ArrayList<LogisticsCompany> formatLogisticsCompany(String data) {
        // As with freight, a null result becomes an empty list.
        ArrayList<LogisticsCompany> list = JsonUtil.jsonToEntity(data, new TypeToken<ArrayList<LogisticsCompany>>() {
        });
        return list == null ? new ArrayList<LogisticsCompany>() : list;
    }
}
