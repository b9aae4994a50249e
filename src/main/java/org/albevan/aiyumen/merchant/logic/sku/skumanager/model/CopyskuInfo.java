/*
 * Serializable holder for a name and a list of images; the constructor starts imgUrls as an empty
 * list, so entries can be added without a null check.
 */
package org.albevan.aiyumen.merchant.logic.sku.skumanager.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 实体类，用于封装复制sku上传的信息
 * 
 * 
 */
public class CopyskuInfo implements Serializable {

	/** sku名称 **/
	public String name;

	/** sku详情的图片的url **/
	public List<ImgUrlItem> imgUrls;

	@Override
	public String toString() {
		return "CopyskuInfo [name=" + name + ", imgUrls=" + imgUrls + "]";
	}

	public CopyskuInfo() {
		imgUrls = new ArrayList<ImgUrlItem>();
	}

}
