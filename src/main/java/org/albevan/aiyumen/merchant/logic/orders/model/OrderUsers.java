/*
 * Bundles a page of OrderList rows with a page count and an OrderTotal of counts. Its accessors
 * store and return the references exactly as given.
 */
package org.albevan.aiyumen.merchant.logic.orders.model;

import java.util.ArrayList;

public class OrderUsers {
    private ArrayList<OrderList> list;
    private int maxPage;
    private OrderTotal totalObj;
    private int pageIndex;
    public int getMaxPage() {
        return maxPage;
    }
    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }
    public OrderTotal getTotalObj() {
        return totalObj;
    }
    public void setTotalObj(OrderTotal totalObj) {
        this.totalObj = totalObj;
    }
    public ArrayList<OrderList> getList() {
        return list;
    }
    public void setList(ArrayList<OrderList> list) {
        this.list = list;
    }
}
