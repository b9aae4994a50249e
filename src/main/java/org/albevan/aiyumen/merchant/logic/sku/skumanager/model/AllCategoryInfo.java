/*
 * Holds one category's name, its code, its parent code and a selection flag; toString prints every
 * field except isSelected.
 */
package org.albevan.aiyumen.merchant.logic.sku.skumanager.model;

public class AllCategoryInfo {
	/** 分类名 **/
	public String name;
	/** 分类编号 **/
	public String code;
	/** 上一级编号 **/
	public String pcode;
	/** 是否选中 **/
	public boolean isSelected;
	@Override
	public String toString() {
		return "Fenlei [name=" + name + ", code=" + code + ", pcode=" + pcode
				+ "]";
	}
	
}
