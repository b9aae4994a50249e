/*
 * Holds five independent order counts as plain ints with getters and setters, and OrderUsers
 * carries it as totalObj.
 */
package org.albevan.aiyumen.merchant.logic.orders.model;

public class OrderTotal {

    /**
     * Counts that are never set stay 0, as Java int fields default to zero. No setter checks its
     * range, and allTotal is stored separately rather than summed from the other four.
     */
    private int allTotal;
    private int waitPayTotal;
    private int waitDeliverTotal;
    private int waitReceiptTotal;//待收获数量
    private int successTransactionTotal;
    public int getAllTotal() {
        return allTotal;
    }
    public void setAllTotal(int allTotal) {
        this.allTotal = allTotal;
    }
    public int getWaitPayTotal() {
        return waitPayTotal;
    }
    public void setWaitPayTotal(int waitPayTotal) {
        this.waitPayTotal = waitPayTotal;
    }
    public int getWaitDeliverTotal() {
        return waitDeliverTotal;
    }
    public void setWaitDeliverTotal(int waitDeliverTotal) {
        this.waitDeliverTotal = waitDeliverTotal;
    }
    public int getWaitReceiptTotal() {
        return waitReceiptTotal;
    }
    public void setWaitReceiptTotal(int waitReceiptTotal) {
        this.waitReceiptTotal = waitReceiptTotal;
    }
    public int getSuccessTransactionTotal() {
        return successTransactionTotal;
    }
    public void setSuccessTransactionTotal(int successTransactionTotal) {
        this.successTransactionTotal = successTransactionTotal;
    }



}
