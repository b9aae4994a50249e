package org.albevan.aiyumen.merchant.logic.orders.model;

/**
 * One row of an order's information: a label and its value, both as the server words them.
 */
public class AppDetailStr {
    private String label;
    private String value;

    public AppDetailStr(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
