/*
 * Serializable bank entry holding an icon URL, a name and a code; toString renders all three in
 * one bracketed line.
 */
package org.albevan.aiyumen.merchant.logic.myincome.model;

import java.io.Serializable;

public class BankListInfo implements Serializable {
	
	public String bankIconUrl; 
	public String bankName;
	public String bankCode;
	
	
	@Override
	public String toString() {
		return "BankListInfo [bankIconUrl=" + bankIconUrl + ", bankName=" + bankName + ", bankCode=" + bankCode + "]";
	}
}
