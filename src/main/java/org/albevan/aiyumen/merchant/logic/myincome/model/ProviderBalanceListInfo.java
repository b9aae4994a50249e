/*
 * Public-field settlement list: String totals for real income and settled amount, plus one
 * DailyDetailsDtoListBean per daily record.
 */
package org.albevan.aiyumen.merchant.logic.myincome.model;

import java.util.List;

public class ProviderBalanceListInfo {
    public String realIncomeAmount ,settleOrderAmount ;
    public List<DailyDetailsDtoListBean> dailyDetailsDtoList ;

    /**
     * Static nested class, so it can be created without an outer instance; id, count and status
     * are ints here.
     */
    public static class DailyDetailsDtoListBean {
        public String applyNumber;
        public String dailyNumber;
        public int id;
        public String platformFee;
        public String realIncomeAmount;
        public String settleOrderAmount;
        public int settleOrderCount;
        public int settlementStatus;
        public String updateTime ;
    }
}
