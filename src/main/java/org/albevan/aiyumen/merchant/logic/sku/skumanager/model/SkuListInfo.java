package org.albevan.aiyumen.merchant.logic.sku.skumanager.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页商品列表: the rows of the page asked for and the number of pages there are.
 */
public class SkuListInfo {
	public List<ListInfo> list = new ArrayList<ListInfo>();
	public int maxPage;

	public List<ListInfo> getList() {
		return list;
	}
}
