/*
 * Holds the chosen first-, second- and third-level categories as three strings.
 */
package org.albevan.aiyumen.merchant.logic.sku.skumanager.model;

public class CheckedCategoryInfo {
	public String firstCategory;
	public String secondCategory;
	public String thirdCategory;
}
