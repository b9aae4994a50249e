package org.albevan.aiyumen.merchant.logic.sku.skumanager.model;

/**
 * 商品列表的一行: a store SKU (uniqueCode, price, availableQty) or a group-buy/seckill entry
 * (skuCode, togetherPrice/skuTotalNumber or limitPrice/limitSkuNum). All values are strings.
 */
public class ListInfo {
	/** 商品编码 **/
	public String uniqueCode;
	/** 拼团/秒杀商品的sku编码 **/
	public String skuCode;
	public String skuName;
	/** 商品图片url **/
	public String skuImage;
	public String createTime;
	/** 库存 **/
	public String availableQty;
	public String price;
	/** 拼团价格、数量 **/
	public String togetherPrice;
	public String skuTotalNumber;
	/** 秒杀价格、数量 **/
	public String limitPrice;
	public String limitSkuNum;

	public String getUniqueCode() {
		return uniqueCode;
	}

	public String getName() {
		return skuName;
	}
}
