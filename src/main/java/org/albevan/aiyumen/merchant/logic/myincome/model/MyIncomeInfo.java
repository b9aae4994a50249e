/*
 * Groups three income buckets under balance, balanceApply and unBalance, and each bucket has the
 * same amount, description and status strings.
 */
package org.albevan.aiyumen.merchant.logic.myincome.model;

/**
 *我的收益
 */

public class MyIncomeInfo {
    /**
     * The three nested types have the same shape and are non-static, so each instance needs an
     * enclosing MyIncomeInfo.
     */
    public MyIncomeInfo.BalanceInfo balance;
    public MyIncomeInfo.UnbalanceApplyInfo balanceApply;
    public MyIncomeInfo.UnBalance unBalance;

    //待结算
    public class UnBalance {
        public String amount ;
        public String description;
        public String status ;
    }
    //申请结算
    public class UnbalanceApplyInfo {
        public String amount;
        public String description;
        public String status;
    }

    //已结算
    public class BalanceInfo {
        public String amount;
        public String description ;
        public String status;
    }
}
