/*
 * Public-field settlement record. settlementStatus is an int here, while every other value,
 * including amounts, rates and times, is a String.
 */
package org.albevan.aiyumen.merchant.logic.myincome.model;

public class ProviderBalanceInfo {
    public String applyNumber ,applyTime ,applyTotalAmount ,createTime ,id,platformFee,realIncomeAmount ,remark;
    public String repayAmount ,repayRate ,settleMethod ,settleOrderAmount, updateId, updateTime,storeCode;
    public int settlementStatus;
    public String settlementTime ;
}
