package org.albevan.aiyumen.merchant.logic.orders.model;

import java.util.ArrayList;

/**
 * One row of the order list, as the order/orderList reply gives it. orderStatus is "3" while the
 * order awaits shipment and "5" once it is shipped.
 */
public class OrderList {
    private String orderCode;
    private String memberId;
    private String orderStatus;
    private String orderStatusName;
    private String createTime;
    private String orderAmount;
    private String skuNum;
    private ArrayList<String> skuImgList;

    public String getOrderCode() {
        return orderCode;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getSkuNum() {
        return skuNum;
    }

    public ArrayList<String> getSkuImgList() {
        return skuImgList;
    }
}
