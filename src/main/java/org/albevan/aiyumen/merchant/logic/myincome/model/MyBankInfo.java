/*
 * Public-field payout account record; every field, including isEdit and payType, is a plain
 * String.
 */
package org.albevan.aiyumen.merchant.logic.myincome.model;

/**
 *我的银行卡信息
 */

public class MyBankInfo {
    public String alipayAccount;
    public String bankBranchName;
    public String bankName;
    public String cardHolder;
    public String cardNo;
    public String isEdit;
    public String payType;
    public String wechatAccount;
}
