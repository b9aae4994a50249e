/*
 * Public-field record of one settlement application, with String amounts and an int id.
 */
package org.albevan.aiyumen.merchant.logic.myincome.model;

/**
 * 申请结算接口返回数据
 */

public class ApplySettleList {
	public String applyNumber;
	public String realIncomeAmount;
	public String settleOrderAmount;
	public int id;
	public String createTime;
}
