/*
 * Holds a settlement application's totals and its per-day breakdown as getter/setter beans. Every
 * amount, fee and time is a String, so nothing here parses, sums or rounds values. The outer
 * object carries the overall real income and settled order amount. dailyDetailsDtoList carries one
 * DailyDetailsDto for each daily record, and each of those has its own amounts, fee, count and
 * status.
 */
package org.albevan.aiyumen.merchant.logic.myincome.model;

import java.util.List;

public class ApplySettleLisInfo {
	
	private String realIncomeAmount;
	private String settleOrderAmount;
	/**
	 * Null until setDailyDetailsDtoList runs. The setter stores the given list reference and the
	 * getter returns that same reference, so changes made through either one show through the
	 * other.
	 */
	private List<DailyDetailsDto> dailyDetailsDtoList;
	
	public String getRealIncomeAmount() {
		return realIncomeAmount;
	}
	public void setRealIncomeAmount(String realIncomeAmount) {
		this.realIncomeAmount = realIncomeAmount;
	}
	public String getSettleOrderAmount() {
		return settleOrderAmount;
	}
	public void setSettleOrderAmount(String settleOrderAmount) {
		this.settleOrderAmount = settleOrderAmount;
	}
	
	public List<DailyDetailsDto> getDailyDetailsDtoList() {
		return dailyDetailsDtoList;
	}
	public void setDailyDetailsDtoList(List<DailyDetailsDto> dailyDetailsDtoList) {
		this.dailyDetailsDtoList = dailyDetailsDtoList;
	}
	/**
	 * DailyDetailsDto is a non-static inner class, so every instance is tied to an enclosing
	 * ApplySettleLisInfo and can only be constructed through one, as outer.new DailyDetailsDto().
	 */
	public class DailyDetailsDto{
		private String id;
		/**
		 * The only numeric field; when it is never set it reads as 0, not null.
		 */
		private int settleOrderCount;
		private String settlementStatus;
		private String applyNumber;
		private String dailyNumber;
		private String updateTime;
		private String settleOrderAmount;
		private String platformFee;
		private String realIncomeAmount;
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getSettleOrderAmount() {
			return settleOrderAmount;
		}
		public void setSettleOrderAmount(String settleOrderAmount) {
			this.settleOrderAmount = settleOrderAmount;
		}
		public String getPlatformFee() {
			return platformFee;
		}
		public void setPlatformFee(String platformFee) {
			this.platformFee = platformFee;
		}
		public String getRealIncomeAmount() {
			return realIncomeAmount;
		}
		public void setRealIncomeAmount(String realIncomeAmount) {
			this.realIncomeAmount = realIncomeAmount;
		}
		public int getSettleOrderCount() {
			return settleOrderCount;
		}
		public void setSettleOrderCount(int settleOrderCount) {
			this.settleOrderCount = settleOrderCount;
		}
		public String getSettlementStatus() {
			return settlementStatus;
		}
		public void setSettlementStatus(String settlementStatus) {
			this.settlementStatus = settlementStatus;
		}
		public String getApplyNumber() {
			return applyNumber;
		}
		public void setApplyNumber(String applyNumber) {
			this.applyNumber = applyNumber;
		}
		public String getDailyNumber() {
			return dailyNumber;
		}
		public void setDailyNumber(String dailyNumber) {
			this.dailyNumber = dailyNumber;
		}
		public String getUpdateTime() {
			return updateTime;
		}
		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}
		
	}
	
	
}
