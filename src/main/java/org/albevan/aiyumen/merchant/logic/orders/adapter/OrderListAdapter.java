/*
 * Shows one row per order in a ListView. Each row gets its creation time, status name, amount, SKU
 * count and a horizontal strip of SKU images. Status "3" shows a ship button and status "5" shows
 * a logistics button; both call back into OrdersActivity with that order's code and member id.
 * Tapping the image strip opens OrderInfoActivity with the order code under "order_code". Rows are
 * recycled: each row's child views are found once and cached in a Holder kept as the view's tag,
 * so every bind must reset all row state.
 */
package org.albevan.aiyumen.merchant.logic.orders.adapter;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.utils.imageutil.MyImageLoader;
import org.albevan.aiyumen.merchant.logic.orders.activity.OrderInfoActivity;
import org.albevan.aiyumen.merchant.logic.orders.activity.OrdersActivity;
import org.albevan.aiyumen.merchant.logic.orders.model.OrderList;

/**
 * Binds the caller's list by reference, so it shows later changes to that list after
 * notifyDataSetChanged. It needs OrdersActivity, not just a Context, because the row buttons call
 * openSendOut and openLogistics on it.
 */
public class OrderListAdapter extends BaseAdapter {

    private OrdersActivity context;
    private ArrayList<OrderList> lists;
    /**
     * Kept only so the caller can read it back through getIndex; getView never uses it.
     */
    private String index;

    public OrderListAdapter(OrdersActivity context,
                            ArrayList<OrderList> arrayList, String index) {
        this.context = context;
        this.lists = arrayList;
        this.index = index;
    }

    public String getIndex() {
        return index;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever the backing list is reordered or
        // changed.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OrderList order = (OrderList) getItem(position);
        // A new row is inflated and its child views are looked up only when no recycled view is
        // given. Otherwise the Holder saved with setTag is reused, and the old row's values stay
        // until they are overwritten below.
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context,
                    R.layout.item_order_list_line, null);
            holder.tv_creat_order_time = (TextView) convertView
                    .findViewById(R.id.tv_creat_order_time);
            holder.tv_order_status = (TextView) convertView
                    .findViewById(R.id.tv_order_status);
            holder.tv_order_line_total_sku_num = (TextView) convertView
                    .findViewById(R.id.tv_order_line_total_sku_num);
            holder.tv_order_line_total_price = (TextView) convertView
                    .findViewById(R.id.tv_order_line_total_price);
            holder.btn_order_wait = (Button) convertView
                    .findViewById(R.id.btn_order_wait);
            holder.ll_gv_order_item = (LinearLayout) convertView
                    .findViewById(R.id.ll_gv_order_item);
            holder.ll_order_item=(RelativeLayout)convertView.findViewById(R.id.ll_order_item);
            holder.rel_orderlist_item_sipping=(RelativeLayout)convertView.findViewById(R.id.rel_orderlist_item_sipping);

            holder.btn_orderlist_item_sipping=(Button)convertView.findViewById(R.id.btn_orderlist_item_sipping);
            holder.btn_orderlist_item_check_logistics=(Button)convertView.findViewById(R.id.btn_orderlist_item_check_logistics);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

			// The number of entries here decides how many image views the strip below builds for
			// this row.
			ArrayList<String> skuImgList = lists.get(position).getSkuImgList();
         //发货
          if("3".equals(lists.get(position).getOrderStatus())){
           	holder.btn_orderlist_item_sipping.setVisibility(View.VISIBLE);
           	holder.btn_orderlist_item_sipping.setOnClickListener(new View.OnClickListener() {
															@Override
															public void onClick(View view) {
																// The order is looked up by position when the button
																// is clicked, not when the row was bound, so it
																// reads whatever item is at that index at click
																// time.
																context.openSendOut(lists.get(position).getOrderCode(),lists.get(position).getMemberId());
															}
														});
           }else{
        	   holder.btn_orderlist_item_sipping.setVisibility(View.GONE);
           }
        //查看物流
        if("5".equals(lists.get(position).getOrderStatus())){
        	holder.btn_orderlist_item_check_logistics.setVisibility(View.VISIBLE);
        	holder.btn_orderlist_item_check_logistics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	context.openLogistics(lists.get(position).getOrderCode(),lists.get(position).getMemberId());
                }
            });
        }else{
        	// Hidden for every status other than "5", so a recycled row never keeps a logistics
        	// button from an earlier order.
        	holder.btn_orderlist_item_check_logistics.setVisibility(View.GONE);
        }
        holder.tv_creat_order_time
                .setText("下单时间:"+lists.get(position).getCreateTime());

        holder.tv_order_status.setText(lists.get(position).getOrderStatusName());
        // Prefixes a space and the full-width yuan sign U+FFE5 to the amount string as received.
        holder.tv_order_line_total_price
                .setText(" \uffe5"+lists.get(position).getOrderAmount());
        // The string resource is a format string that receives getSkuNum(), and the result is
        // parsed as HTML, so the resource can style the count with markup.
        holder.tv_order_line_total_sku_num
                .setText(Html.fromHtml(String.format(
                        context.getResources().getString(
                                R.string.tv_order_line_total_sku_num),
                        lists.get(position).getSkuNum())));
        //		加入几张加载横向的图片
        holder.ll_gv_order_item.removeAllViews();
        for (int i = 0; i < skuImgList.size(); i++) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            View imageItem = View.inflate(context,
                    R.layout.item_order_hor_listview, null);
            ImageView img_like = (ImageView) imageItem
                    .findViewById(R.id.img_like);

            imageItem.setLayoutParams(param);
            MyImageLoader.displayImage(skuImgList.get(i), img_like);
            holder.ll_gv_order_item.addView(imageItem);
        }
        // Uses the order captured at bind time, unlike the two buttons, which look up by position
        // on click.
        holder.ll_gv_order_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        OrderInfoActivity.class);
                intent.putExtra("order_code", order.getOrderCode());
                context.startActivity(intent);
            }
        });
        return convertView;

    }

    /**
     * Cached in each row view's tag so findViewById runs only once per inflated row.
     */
    public class Holder {
        TextView tv_creat_order_time;
        TextView tv_order_status;
        TextView tv_order_line_total_sku_num;
        TextView tv_order_line_total_price;
        Button btn_order_wait;
    	public Button btn_orderlist_item_sipping,btn_orderlist_item_check_logistics;
        LinearLayout ll_gv_order_item;
        RelativeLayout ll_order_item;
        RelativeLayout rel_orderlist_item_sipping;
    }


}
