package org.albevan.aiyumen.merchant.logic.setting.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.adapter.MyAdapter;
import org.albevan.aiyumen.merchant.logic.setting.model.FreightBean;

/**
 * 地区运费列表: one row per area, its name and an editable price. A typed price is written back into
 * the row's own FreightBean, which the caller reads when saving.
 */
public class FreightListInfoAdapter extends MyAdapter<FreightBean> {

    public FreightListInfoAdapter(Context context, List<FreightBean> list) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_freight_list, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_freight_area_name);
            holder.price = (EditText) convertView.findViewById(R.id.et_freight_area_price);
            holder.price.addTextChangedListener(holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The recycled row drops its old bean before the new text is set, so that text isn't
        // written into the old row.
        holder.bean = null;
        FreightBean bean = mData.get(position);
        holder.name.setText(bean.getAreaName());
        holder.price.setText(bean.getFreightPrice());
        holder.bean = bean;
        return convertView;
    }

    static class ViewHolder implements TextWatcher {
        TextView name;
        EditText price;
        FreightBean bean;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (bean != null) {
                bean.setFreightPrice(s.toString());
            }
        }
    }
}
