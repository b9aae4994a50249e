/*
 * Public-field order record; every value is a String except the int count field.
 */
package org.albevan.aiyumen.merchant.logic.myincome.model;

public  class BalanceOrderInfo{
	public String createTimeFrom,createTimeTo,orderCode;
	
	public String orderType,paymentType;
	public int orederCount;
	
	public String orderStatus,memberName,orderMoney;
	
	public String storeCode;
}
