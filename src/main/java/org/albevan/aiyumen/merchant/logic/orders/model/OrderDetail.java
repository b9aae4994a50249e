package org.albevan.aiyumen.merchant.logic.orders.model;

import java.util.ArrayList;

/**
 * One order's details, as the order/orderDetail reply gives them: the addressee in four texts, the
 * order information as label/value pairs, the prices (goods, freight), the totals and the lines.
 */
public class OrderDetail {
    private String memberId;
    private String orderStatus;
    private ArrayList<String> addressStr;
    private ArrayList<String> orderStr;
    private ArrayList<String> priceStr;
    private String totalPrice;
    private String skuNum;
    private ArrayList<OrderLine> orderLineDtoList;

    public String getMemberId() {
        return memberId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public ArrayList<String> getAddressStr() {
        return addressStr;
    }

    public ArrayList<String> getOrderStr() {
        return orderStr;
    }

    public ArrayList<String> getPriceStr() {
        return priceStr;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getSkuNum() {
        return skuNum;
    }

    public ArrayList<OrderLine> getOrderLineDtoList() {
        return orderLineDtoList;
    }
}
