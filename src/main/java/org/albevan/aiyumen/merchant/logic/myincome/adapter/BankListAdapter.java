/*
 * Shows each bank from the supplied list as an icon loaded from its URL next to its name, in the
 * item_bank_list layout. Recycled rows are reused, but with no holder both child views are looked
 * up by id on every call.
 */
package org.albevan.aiyumen.merchant.logic.myincome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.adapter.MyAdapter;
import org.albevan.aiyumen.merchant.common.utils.imageutil.MyImageLoader;
import org.albevan.aiyumen.merchant.logic.myincome.model.BankListInfo;

/**
 * 银行列表适配器
 */

public class BankListAdapter extends MyAdapter<BankListInfo> {

    private Context context;
    private List<BankListInfo> data;

    public BankListAdapter(List<BankListInfo> data, Context context) {
        super(data, context);
        this.data = data;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_bank_list, null);
        }

        ImageView iv_bankIcon = (ImageView) convertView.findViewById(R.id.iv_icon_bank_card);
        TextView tv_bankName = (TextView) convertView.findViewById(R.id.tv_bank_card_name);//bankName

        // The image load is started on every bind, recycled rows included, so the icon view is
        // handed the URL of the current position each time.
        MyImageLoader.displayImage(data.get(position).bankIconUrl, iv_bankIcon);
        tv_bankName.setText(data.get(position).bankName);

        return convertView;
    }
}
