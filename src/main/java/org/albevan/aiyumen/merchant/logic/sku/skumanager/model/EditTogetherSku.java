package org.albevan.aiyumen.merchant.logic.sku.skumanager.model;

/**
 * Prices, counts and times are kept as strings; only timelimitStatus and togetherStatus are ints.
 */
public class EditTogetherSku {
	/** createTime **/
	public String createTime;
	/** 限购数量 **/
	public String limitSkuNum;
	/** 秒杀结束时间 **/
	public String endTime;
	/** 实际成交数量 **/
	public String actualOrderNumber;
	/** sku编码 **/
	public String skuCode;
	/** 秒杀价格 **/
	public String limitPrice;

	/** sku名称 **/
	public String skuName;
	/** 秒杀开始时间 **/
	public String beginTime;
	/** 秒杀限制数量 **/
	public String limitNum;
	/** 秒杀状态 **/
	public int timelimitStatus;
	/** sku图片 **/
	public String skuImage;
	/** 是否进入团购 **/
	public int togetherStatus;
	/** 团购价格 **/
	public String togetherPrice;
	/** 库存总数 **/
	public String skuTotalNumber;
	/** 店铺编码 **/
	public String storeCode;
}
