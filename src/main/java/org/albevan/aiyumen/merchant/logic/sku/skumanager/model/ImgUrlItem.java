package org.albevan.aiyumen.merchant.logic.sku.skumanager.model;

/**
 * sku图片url
 * 
 * 
 */
public class ImgUrlItem {

	/** 图片id */
	public String skuImgId;

	/** 图片url */
	public String skuImgUrl;
}
