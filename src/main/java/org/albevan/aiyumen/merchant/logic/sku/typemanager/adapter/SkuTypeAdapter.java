/*
 * Adapter that gives a list view one row per category, reading the list it was given by reference
 * on every call, so later changes to that list show once the view is told to refresh. Each row
 * shows the category name and, only when the goods count is non-null, the count after a fixed
 * prefix.
 */
package org.albevan.aiyumen.merchant.logic.sku.typemanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.logic.sku.typemanager.model.SkuTypeInfo;

/**
 * 商品分类列表: each category's name and how many goods it holds.
 */
public class SkuTypeAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<SkuTypeInfo> types;

	public SkuTypeAdapter(Context context, ArrayList<SkuTypeInfo> types) {
		this.context = context;
		this.types = types;
	}

	@Override
	public int getCount() {
		return types.size();
	}

	@Override
	public SkuTypeInfo getItem(int position) {
		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the row positions, so they follow places in the list rather than particular
		// categories.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled. A reused row keeps its old texts until both labels are set below, and
		// both are set on every call, so no text from an earlier category stays behind.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_sku_type, null);
		}
		// The position must be inside the list. A null goods count gives an empty label instead of
		// the prefix followed by "null".
		SkuTypeInfo type = types.get(position);
		((TextView) convertView.findViewById(R.id.tv_sku_type_name)).setText(type.getName());
		((TextView) convertView.findViewById(R.id.tv_sku_type_num)).setText(
				type.getSkuNum() == null ? "" : "商品数：" + type.getSkuNum());
		return convertView;
	}
}
