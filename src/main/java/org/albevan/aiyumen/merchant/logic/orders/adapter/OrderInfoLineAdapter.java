/*
 * Binds one order line to each row of a list, reusing each row's inflated views through a
 * ViewHolder stored as the row's tag.
 */
package org.albevan.aiyumen.merchant.logic.orders.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.adapter.MyAdapter;
import org.albevan.aiyumen.merchant.common.utils.imageutil.MyImageLoader;
import org.albevan.aiyumen.merchant.logic.orders.model.OrderLine;

/**
 * The ordered SKUs of an order's details: image, name, unit price and quantity.
 */
public class OrderInfoLineAdapter extends MyAdapter<OrderLine> {

    public OrderInfoLineAdapter(Context context, ArrayList<OrderLine> lines) {
        super(lines, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated once and its views are looked up once. Recycled rows take the
        // views back from the tag, so each row still rebinds all four fields below.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_order_info_line, null);
            holder = new ViewHolder();
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_order_line_img);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_order_line_name);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_order_line_price);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_order_line_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderLine line = getItem(position);
        MyImageLoader.displayImageWithDefault(line.getSkuImgUrl(), holder.iv_img);
        holder.tv_name.setText(line.getSkuName());
        // Example: a price of 12.50 and a count of 3 show as "￥12.50" and "x3".
        holder.tv_price.setText("￥" + line.getSkuPrice());
        holder.tv_num.setText("x" + line.getSkuNum());
        return convertView;
    }

    /**
     * Holds the four views found at inflation, so that a recycled row skips findViewById.
     */
    class ViewHolder {
        ImageView iv_img;
        TextView tv_name, tv_price, tv_num;
    }
}
