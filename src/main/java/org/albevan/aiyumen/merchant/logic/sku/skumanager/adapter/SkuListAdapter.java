/*
 * Binds a list of ListInfo items into item_skulist rows to show the queried item list. Recycled
 * rows are reused through a ViewHolder kept as the view's tag. Each row shows the image, name,
 * remaining quantity, price and creation time. Unlike the add adapter, this one does not touch the
 * more icon.
 */
package org.albevan.aiyumen.merchant.logic.sku.skumanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.adapter.MyAdapter;
import org.albevan.aiyumen.merchant.common.utils.imageutil.MyImageLoader;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.model.ListInfo;

/**
 * 
 * 查询SKU列表填充数据用的适配器
 * 
 *
 */
public class SkuListAdapter extends MyAdapter<ListInfo>{

	/**
	 * The list given to the constructor; rows are read from it by position each time a row is
	 * drawn.
	 */
	private List<ListInfo> data;
	private Context context;
	public SkuListAdapter(List<ListInfo> mData, Context mContext) {
		super(mData, mContext);
		this.data = mData;
		this.context = mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A new row is inflated only when there is nothing to recycle, and its views are cached
		// once in the tag.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_skulist, null);
			holder = new ViewHolder();
			holder.mIcon = (ImageView) convertView.findViewById(R.id.item_skulist_iv_icon);
			holder.mAvailable = (TextView) convertView.findViewById(R.id.item_skulist_tv_available);
			holder.mPrice = (TextView) convertView.findViewById(R.id.item_skulist_tv_price);
			holder.mTitle = (TextView) convertView.findViewById(R.id.item_skulist_tv_title);
			holder.item_skulist_tv_adddate = (TextView) convertView.findViewById(R.id.item_skulist_tv_adddate);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The position comes from the list view and must be within this list's size, or get
		// throws.
		ListInfo listInfo = data.get(position);
		//显示图片
		MyImageLoader.displayImage(listInfo.skuImage, holder.mIcon);
		holder.mTitle.setText(listInfo.skuName);
		holder.mAvailable.setText("剩余 : " + listInfo.availableQty);
		holder.mPrice.setText("￥: " + listInfo.price);
		holder.item_skulist_tv_adddate.setText(listInfo.createTime);

		return convertView;
	}

	static class ViewHolder{
		ImageView mIcon;
		TextView mTitle;
		TextView mAvailable;
		TextView mPrice;
		/** 增加时间 **/
		TextView item_skulist_tv_adddate;
	}
}
