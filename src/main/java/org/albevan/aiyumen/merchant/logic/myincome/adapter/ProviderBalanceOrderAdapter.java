/*
 * Shows the orders counted into a settlement, one item_balance_order row per entry. Each row gets
 * the order code, the creation time, the payment type under the order-status label, the order
 * amount, the item count and the order type. The six text views are looked up only when a row is
 * inflated and are kept in a ViewHolder tag. All six are overwritten on every bind, so recycled
 * rows carry nothing over from an earlier position.
 */
package org.albevan.aiyumen.merchant.logic.myincome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.adapter.MyAdapter;
import org.albevan.aiyumen.merchant.logic.myincome.model.BalanceOrderInfo;

/**
 * 结算额度订单列表适配器
 */

public class ProviderBalanceOrderAdapter extends MyAdapter<BalanceOrderInfo> {

    private final Context context;
    private final List< BalanceOrderInfo> list;

    public ProviderBalanceOrderAdapter(List<BalanceOrderInfo> list, Context context) {
        super(list, context);
        this.list = list;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_balance_order, null);
            viewHolder = new ViewHolder();

            viewHolder.tv_item_balance_order_date = (TextView) convertView.findViewById(R.id.tv_item_balance_order_date);
            viewHolder.tv_item_balance_order_number = (TextView) convertView.findViewById(R.id.tv_item_balance_order_number);
            viewHolder.tv_item_balance_order_issend = (TextView) convertView.findViewById(R.id.tv_item_balance_order_issend);
            viewHolder.tv_item_balance_order_money = (TextView) convertView.findViewById(R.id.tv_item_balance_order_money);
            viewHolder.tv_item_balance_count = (TextView) convertView.findViewById(R.id.tv_item_balance_count);
            viewHolder.tv_item_balance_order_status = (TextView) convertView.findViewById(R.id.tv_item_balance_order_status);

            convertView.setTag(viewHolder);
        }
        else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each value is placed after its fixed label by string concatenation; with an orderCode of
        // 1001 the number view reads the order-number label followed by " : 1001".
        BalanceOrderInfo orderInfo = list.get(position);

        viewHolder.tv_item_balance_order_number.setText("订单编号 : "+orderInfo.orderCode);
        viewHolder.tv_item_balance_order_date.setText(orderInfo.createTimeTo);
        // The order-status label is filled from paymentType, not from orderType; orderType goes,
        // with no prefix, to the separate status view below.
        viewHolder.tv_item_balance_order_issend.setText("订单状态 : "+orderInfo.paymentType);
        viewHolder.tv_item_balance_order_money.setText("￥"+orderInfo.orderMoney);
        viewHolder.tv_item_balance_count.setText("商品数量 :"+orderInfo.orederCount);
        viewHolder.tv_item_balance_order_status.setText(orderInfo.orderType);

        return convertView;
    }

    static class ViewHolder{
        TextView tv_item_balance_order_date;
        TextView tv_item_balance_order_number;
        TextView tv_item_balance_order_issend;
        TextView tv_item_balance_order_money;
        TextView tv_item_balance_count;
        TextView tv_item_balance_order_status;
    }
}
