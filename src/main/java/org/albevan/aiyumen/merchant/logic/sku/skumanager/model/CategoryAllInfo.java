/*
 * Builds a category tree: each node has a name, a code and a child list that starts empty rather
 * than null.
 */
package org.albevan.aiyumen.merchant.logic.sku.skumanager.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含很多个分类的分类信息类
 * 
 */
public class CategoryAllInfo {
	public String name;
	public String code;
    public List<CategoryAllInfo> child = new ArrayList<CategoryAllInfo>();
}
