package org.albevan.aiyumen.merchant.common.requestsImpl;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.albevan.aiyumen.merchant.common.request.requests.ResultFormat;
import org.albevan.aiyumen.merchant.common.utils.systemutil.JsonUtil;
import org.albevan.aiyumen.merchant.logic.setting.model.LogisticsCompany;

public class ResultFormatImpl implements ResultFormat {

    @Override
    public ArrayList<LogisticsCompany> formatLogisticsCompany(String data) {
        ArrayList<LogisticsCompany> list = JsonUtil.jsonToEntity(data, new TypeToken<ArrayList<LogisticsCompany>>() {
        });
        return list == null ? new ArrayList<LogisticsCompany>() : list;
    }
}
