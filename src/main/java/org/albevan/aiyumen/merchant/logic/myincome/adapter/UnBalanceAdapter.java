/*
 * Lists unsettled settlement entries, each item_unbalance row showing creation time, order amount,
 * real income amount, a fixed unsettled label and a check box. Check state lives in the static
 * isSelected map keyed by row position. The constructor replaces that map and fills it with false
 * for every current index, and outside code reads or swaps it through the static accessors.
 * Because the map is static, creating another instance resets the selection seen through any
 * earlier one.
 */
package org.albevan.aiyumen.merchant.logic.myincome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.adapter.MyAdapter;
import org.albevan.aiyumen.merchant.logic.myincome.model.ApplySettleList;

/**
 * 未结算适配器
 */

public class UnBalanceAdapter extends MyAdapter<ApplySettleList> {

    private List<ApplySettleList> list;
    private Context context;

    public UnBalanceAdapter(List<ApplySettleList> list, Context context) {
        super(list, context);
        this.list = list;
        this.context = context;
        // For a list of three entries the new map ends up as {0=false, 1=false, 2=false}; nothing
        // in this class adds keys for entries added to the list later.
        isSelected = new HashMap<Integer, Boolean>();
        initData();
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        UnBalanceAdapter.isSelected = isSelected;
    }

    private static HashMap<Integer, Boolean> isSelected;

    //初始化isSelected的数据
    private void initData(){
        for(int i=0; i<list.size();i++) {
            getIsSelected().put(i,false);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UnbalanceHolder unbalanceHolder;
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_unbalance, null);
            unbalanceHolder = new UnbalanceHolder();
            unbalanceHolder. date = (TextView) convertView.findViewById(R.id.tv_item_unbalance_date);
            unbalanceHolder. orderPrice = (TextView) convertView.findViewById(R.id.tv_item_unbalance_orderprice);
            unbalanceHolder. status = (TextView) convertView.findViewById(R.id.tv_item_unbalance_status);
            unbalanceHolder. realPrice = (TextView) convertView.findViewById(R.id.tv_item_unbalance_realprice);
            unbalanceHolder. check = (CheckBox) convertView.findViewById(R.id.cb_item_ununbalance_check);

            convertView.setTag(unbalanceHolder);
        }
        else{
            unbalanceHolder = (UnbalanceHolder) convertView.getTag();
        }
        ApplySettleList applySettle = list.get(position);
        unbalanceHolder.date.setText(applySettle.createTime);
        unbalanceHolder.orderPrice.setText("￥"+applySettle.settleOrderAmount);
        unbalanceHolder.realPrice.setText("实际金额 : ￥"+applySettle.realIncomeAmount);
        unbalanceHolder.status.setText("未结算");
        // The map value is unboxed to a boolean, so every displayed position needs an entry;
        // setting it on each bind keeps a recycled row from showing the previous row's check
        // state.
        unbalanceHolder.check.setChecked(getIsSelected().get(position));
        return convertView;
    }


    public static class UnbalanceHolder{
        public TextView date;
        public TextView orderPrice;
        public TextView realPrice;
        public TextView status;
        public CheckBox check;
    }
}
