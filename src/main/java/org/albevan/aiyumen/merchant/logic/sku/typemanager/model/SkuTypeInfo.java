/*
 * Plain holder for one SKU category record: item count, child flag, level, name, category code and
 * grand code, all kept as strings, set through the full constructor or the setters.
 */
package org.albevan.aiyumen.merchant.logic.sku.typemanager.model;

public class SkuTypeInfo {
	private String skuNum;
	private String isHasChild;
	private String level;
	private String name;
	private String categoryCode;
	private String grandCode;
	
	public SkuTypeInfo(){
		
	}

	/**
	 * The code argument is stored in categoryCode, which getCode and setCode read and write.
	 */
	public SkuTypeInfo(String skuNum, String isHasChild, String level,
			String name, String code, String grandCode) {
		super();
		this.skuNum = skuNum;
		this.isHasChild = isHasChild;
		this.level = level;
		this.name = name;
		this.categoryCode = code;
		this.grandCode = grandCode;
	}


	public String getSkuNum() {
		return skuNum;
	}

	public void setSkuNum(String skuNum) {
		this.skuNum = skuNum;
	}

	public String getIsHasChild() {
		return isHasChild;
	}

	public void setIsHasChild(String isHasChild) {
		this.isHasChild = isHasChild;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return categoryCode;
	}

	public void setCode(String code) {
		this.categoryCode = code;
	}

	public String getGrandCode() {
		return grandCode;
	}

	public void setGrandCode(String grandCode) {
		this.grandCode = grandCode;
	}
}
