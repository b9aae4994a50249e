package org.albevan.aiyumen.merchant.logic.sku.skumanager.model;

import java.io.Serializable;

/**
 * sku图片url
 * 
 * 
 */
public class ImgUrlDetailItem implements Serializable {
	
	/** 商品详情图Id */
	public String productImgId;

	/** 商品详情图Url */
	public String productImgUrl;
}
