/*
 * Holds a list of top-level DataInfo categories, each with a list of Child nodes that can nest
 * further. Both inner classes are non-static, so each instance needs an enclosing CategoryInfo.
 */
package org.albevan.aiyumen.merchant.logic.sku.skumanager.model;

import java.util.List;

/**
 * 分类选择的类别
 * 
 */
public class CategoryInfo {
	public List<DataInfo> data;

	public class DataInfo {
		public String name;// 分类名
		public String code;// 分类code
		public List<Child> child;

		@Override
		public String toString() {
			return "Data [name=" + name + ", code=" + code + ", child=" + child
					+ "]";
		}
	}

	public class Child {
		public String name;// 分类名
		public String code;// 分类code
		public List<Child> child;

		@Override
		public String toString() {
			// Unlike DataInfo's toString, this leaves out the nested child list.
			return "Child [name=" + name + ", code=" + code + "]";
		}
	}
}
