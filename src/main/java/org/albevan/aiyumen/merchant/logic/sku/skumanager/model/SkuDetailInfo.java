/*
 * Holds one product's detail fields and two image lists: skuImgUrls of ImgUrlItem and
 * productImgUrls of ImgUrlDetailItem. The price, quantity, status and recommendation values are
 * all stored as strings, so callers convert them where numbers are needed.
 */
package org.albevan.aiyumen.merchant.logic.sku.skumanager.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 用于存放编辑详情返回的商品信息数据
 * 
 * 
 */
public class SkuDetailInfo {

	/** 分类名 */
	public String categoryName;

	/** 分类编码 */
	public String categoryCode;

	/** 推广区域 */
	public String promotionRegion;

	/** 店长推荐 */
	public String storeRecommend;

	/** 精选推荐 */
	
	public String boutiqueRecommend;

	/** sku状态 */
	public String skuStatus;

	/** sku价格 */
	public String skuPrice;

	/** 可用量 */
	public String availableQty;

	/** sku名称 */
	public String skuName;

	/** skuCode */
	public String skuCode;

	/** 商品图片 */
	public List<ImgUrlItem> skuImgUrls;

	/** 商品详情图片 */
	public List<ImgUrlDetailItem> productImgUrls;

	/**
	 * Both image lists start empty rather than null.
	 */
	public SkuDetailInfo() {
		skuImgUrls = new ArrayList<ImgUrlItem>();
		productImgUrls = new ArrayList<ImgUrlDetailItem>();
	}

}
