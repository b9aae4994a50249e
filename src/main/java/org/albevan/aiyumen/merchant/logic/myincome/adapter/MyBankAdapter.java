/*
 * Lists bank card entries, filling each item_my_bank row with the card holder, bank name and card
 * number of the entry at that position. The three text views are found once per inflated row and
 * cached in a ViewHolder kept as the view's tag, then fetched back from the tag when the row is
 * recycled.
 */
package org.albevan.aiyumen.merchant.logic.myincome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.adapter.MyAdapter;
import org.albevan.aiyumen.merchant.logic.myincome.model.MyBankInfo;

public class MyBankAdapter extends MyAdapter<MyBankInfo> {

    private List<MyBankInfo> data;

    public MyBankAdapter(List<MyBankInfo> mData, Context context) {
        super(mData, context);
        data = mData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflation uses the mContext field inherited from MyAdapter, because this adapter
            // keeps no context of its own and only passes the constructor's context to super.
            convertView = View.inflate(mContext, R.layout.item_my_bank, null);
            viewHolder=new ViewHolder();
             viewHolder.bankName = (TextView) convertView.findViewById(R.id.my_bankcard_bank_name);//银行名
             viewHolder.cardNo = (TextView) convertView.findViewById(R.id.my_bankcard_card_number);//银行卡号
             viewHolder.name = (TextView) convertView.findViewById(R.id.my_bankcard_user_name);//持卡人姓名
            convertView.setTag(viewHolder);
        }else{
           viewHolder = (ViewHolder) convertView.getTag();
        }
        MyBankInfo myBankInfo = data.get(position);
        viewHolder.name.setText(myBankInfo.cardHolder);//持卡人姓名
        viewHolder.bankName.setText(myBankInfo.bankName);//银行名
        viewHolder.cardNo.setText(myBankInfo.cardNo);//银行卡号
        return convertView;
    }

    static class ViewHolder{
        TextView bankName;
        TextView cardNo;

        TextView name;
    }
}
