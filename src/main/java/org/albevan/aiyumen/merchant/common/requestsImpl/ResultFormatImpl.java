package org.albevan.aiyumen.merchant.common.requestsImpl;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.albevan.aiyumen.merchant.common.request.requests.ResultFormat;
import org.albevan.aiyumen.merchant.common.utils.systemutil.JsonUtil;
import org.albevan.aiyumen.merchant.logic.myincome.model.ApplySettleList;
import org.albevan.aiyumen.merchant.logic.myincome.model.BankListInfo;
import org.albevan.aiyumen.merchant.logic.setting.model.FreightBean;

public class ResultFormatImpl implements ResultFormat {

    @Override
    public List<ApplySettleList> formatApplySettleInfo(String json) {
        return JsonUtil.jsonToEntity(json, new TypeToken<List<ApplySettleList>>() {});
    }

    @Override
    public List<BankListInfo> formatBankList(String json) {
        return JsonUtil.jsonToEntity(json, new TypeToken<List<BankListInfo>>() {});
    }

    @Override
    public List<FreightBean> formatFreightList(String data) {
        List<FreightBean> list = JsonUtil.jsonToEntity(data, new TypeToken<List<FreightBean>>() {});
        return list == null ? new ArrayList<FreightBean>() : list;
    }
}
