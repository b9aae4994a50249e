package org.albevan.aiyumen.merchant.logic.sku.skumanager.model;

import java.io.Serializable;

/**
 * sku图片url
 * 
 * 
 */
public class ImgUrlItem implements Serializable {

	/** 图片id */
	public String skuImgId;

	/** 图片url */
	public String skuImgUrl;
}
