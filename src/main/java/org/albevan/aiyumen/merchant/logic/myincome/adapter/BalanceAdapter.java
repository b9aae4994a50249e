/*
 * Renders each settlement entry from the supplied list as one row of the item_balance layout,
 * showing its apply number, order amount and real income amount. Rows are recycled through a
 * ViewHolder kept as the view's tag, so the lookups by id happen only when a row is first
 * inflated. The status text does not come from the item but from the static settlementStatus field
 * on BalanceActivity, so every row shows the same status and that field must be set before the
 * list is drawn or refreshed.
 */
package org.albevan.aiyumen.merchant.logic.myincome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.adapter.MyAdapter;
import org.albevan.aiyumen.merchant.logic.myincome.activity.BalanceActivity;
import org.albevan.aiyumen.merchant.logic.myincome.model.ApplySettleList;

/**
 * 已结算适配器
 */

public class BalanceAdapter extends MyAdapter<ApplySettleList> {

    private final Context context;
    private final List<ApplySettleList> list;

    public BalanceAdapter(List<ApplySettleList> list, Context context) {
        super(list, context);
        this.list = list;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_balance, null);
            viewHolder = new ViewHolder();
            viewHolder.date = (TextView) convertView.findViewById(R.id.tv_item_balance_date);
            viewHolder.orderPrice = (TextView) convertView.findViewById(R.id.tv_item_balance_orderprice);
            viewHolder.status = (TextView) convertView.findViewById(R.id.tv_item_balance_status);
            viewHolder.realPrice = (TextView) convertView.findViewById(R.id.tv_item_balance_realprice);
            convertView.setTag(viewHolder);
        }
        else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every holder field is rewritten for each position, so a recycled row never keeps text
        // from the entry it showed before.
        ApplySettleList applySettle = list.get(position);
        viewHolder.date.setText("结算单 "+applySettle.applyNumber);
        viewHolder.orderPrice.setText("销售额: ￥"+applySettle.settleOrderAmount);
        viewHolder.realPrice.setText("实际金额 :￥"+applySettle.realIncomeAmount);
        // A status of 2 selects the in-progress label and any other value selects the settled
        // label.
        viewHolder.status.setText(BalanceActivity.settlementStatus==2?"结算中":"已结算");
        return convertView;
    }

    static class ViewHolder{
        TextView date;
        TextView orderPrice;
        TextView realPrice;
        TextView status;
    }
}
