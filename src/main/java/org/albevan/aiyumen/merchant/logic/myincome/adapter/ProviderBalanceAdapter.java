/*
 * Lists daily settlement details, one item_balance_detail row per entry showing its update time
 * and its real income amount after a currency sign. A row's two text views are cached in a
 * ViewHolder on first inflation and read back from the tag when the row is recycled, and both are
 * rewritten on each bind.
 */
package org.albevan.aiyumen.merchant.logic.myincome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.adapter.MyAdapter;
import org.albevan.aiyumen.merchant.logic.myincome.model.ProviderBalanceListInfo;

/**
 * 每日结算适配器
 */
public class ProviderBalanceAdapter extends MyAdapter<ProviderBalanceListInfo.DailyDetailsDtoListBean> {

    private final Context context;
    private final List<ProviderBalanceListInfo.DailyDetailsDtoListBean> list;

    public ProviderBalanceAdapter(List<ProviderBalanceListInfo.DailyDetailsDtoListBean> list, Context context) {
        super(list, context);
        this.list = list;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_balance_detail, null);
            viewHolder = new ViewHolder();
            viewHolder.date = (TextView) convertView.findViewById(R.id.tv_item_balance_deta);
            viewHolder.price = (TextView) convertView.findViewById(R.id.tv_item_balance_money);
            convertView.setTag(viewHolder);
        }
        else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ProviderBalanceListInfo.DailyDetailsDtoListBean dailyDetails = list.get(position);
        viewHolder.date.setText(dailyDetails.updateTime);
        // The amount is joined to the yuan sign by string concatenation, so it shows in its own
        // text form: a value whose text is 12.5 appears as ￥12.5, and a null value appears as
        // ￥null.
        viewHolder.price.setText("￥"+dailyDetails.realIncomeAmount);
        return convertView;
    }

    static class ViewHolder{
        TextView date;
        TextView price;
    }
}
