/*
 * Shows a list of ListInfo items, one row each with image, name, creation time, remaining
 * quantity, price and a checkbox. Checkbox states live in a static map from row position to
 * Boolean. The constructor creates that map and sets every current position to false. getView then
 * reads the map to check or uncheck each row. Rows are recycled through a ViewHolder kept in the
 * view's tag.
 */
package org.albevan.aiyumen.merchant.logic.sku.typemanager.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.adapter.MyAdapter;
import org.albevan.aiyumen.merchant.common.utils.imageutil.MyImageLoader;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.model.ListInfo;

/**
 * 商品列表 管理Adapter
 *
 */
public class TypeSkuListAdapter extends MyAdapter<ListInfo> {

	private Context context;
	private List<ListInfo> data;
	// 已选择框状态
	public static HashMap<Integer, Boolean> isSelected;
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		TypeSkuListAdapter.isSelected = isSelected;
	}
	
	@SuppressLint("UseSparseArrays")
	public TypeSkuListAdapter(List<ListInfo> mData, Context mContext) {
		super(mData, mContext);
		this.data = mData;
		context = mContext;
		// A new map is made on every construction, so any state an earlier adapter left in the
		// static field is replaced.
		isSelected = new HashMap<Integer, Boolean>();
		// 初始化数据
		initData();
	}

	@SuppressWarnings("static-access")
	private void initData() {
		// Keys follow list positions, e.g. three items give keys 0, 1 and 2, all false; items
		// added to data later have no key until one is put.
		for (int i = 0; i < data.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	/**
	 * Holds the views found once per inflated row, so a recycled row skips the findViewById
	 * lookups.
	 */
	public class ViewHolder{
		ImageView mIcon;//图标信息
		TextView mTitle;//标题信息
		TextView mAvailable;//剩余数量
		TextView mPrice;//价格
		TextView mSales;//创建时间
		public CheckBox mCkBox;//复选框
	}
	
	@SuppressWarnings("static-access")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no row can be reused, so one is inflated and its holder is
		// stored as the tag for later reuse.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_type_sku_list, null);
			holder = new ViewHolder();
			holder.mIcon = (ImageView) convertView.findViewById(R.id.item_skulist_iv_icon);
			holder.mAvailable = (TextView) convertView.findViewById(R.id.item_skulist_tv_available);
			holder.mPrice = (TextView) convertView.findViewById(R.id.item_skulist_tv_price);
			holder.mSales = (TextView) convertView.findViewById(R.id.item_skulist_tv_sales);
			holder.mTitle = (TextView) convertView.findViewById(R.id.item_skulist_tv_title);
			holder.mCkBox = (CheckBox) convertView.findViewById(R.id.ck_type_sku);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		ListInfo listInfo = data.get(position);
		MyImageLoader.displayImage(listInfo.skuImage, holder.mIcon);
		holder.mTitle.setText(listInfo.skuName);
		holder.mSales.setText(listInfo.createTime);
		// availableQty and price are joined to their prefixes exactly as stored, with no number
		// formatting.
		holder.mAvailable.setText("剩余 : " + listInfo.availableQty);
		holder.mPrice.setText("￥: " + listInfo.price);

		// A missing key, such as a position added after construction, counts as unchecked. The
		// checkbox is set in both branches because a recycled row still shows its previous state.
		if (getIsSelected().get(position) != null) {
			holder.mCkBox.setChecked(getIsSelected().get(position));
		}else {
			holder.mCkBox.setChecked(false);
		}
		return convertView;
	}
}
