/*
 * Binds each label/value pair to one row. It reuses recycled rows but looks up their two text
 * views again on every bind.
 */
package org.albevan.aiyumen.merchant.logic.orders.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.adapter.MyAdapter;
import org.albevan.aiyumen.merchant.logic.orders.model.AppDetailStr;

/**
 * The order information of an order's details, one label and value a row.
 */
public class OrderInfoStatusListAdapter extends MyAdapter<AppDetailStr> {

    public OrderInfoStatusListAdapter(Context context, ArrayList<AppDetailStr> rows) {
        super(rows, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only new rows are inflated; a recycled row keeps its layout, and its texts are
            // overwritten below.
            convertView = View.inflate(mContext, R.layout.item_order_info_status, null);
        }
        AppDetailStr row = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_order_info_status_label)).setText(row.getLabel());
        ((TextView) convertView.findViewById(R.id.tv_order_info_status_value)).setText(row.getValue());
        return convertView;
    }
}
