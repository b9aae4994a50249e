/*
 * Binds a list of ListInfo items into rows of the item_skulist layout for adding group-buy and
 * flash-sale items. Recycled rows are reused through a ViewHolder stored as the view's tag. Each
 * row shows the image, name, remaining quantity, price and creation time, and the more icon is
 * shown on every bind.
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
 * 添加团购和秒杀时适配器
 * 
 *
 */
public class SkuAddTMListAdapter extends MyAdapter<ListInfo>{

	/**
	 * The list received by the constructor; getView reads from it by position, so the row content
	 * follows whatever the list holds when a row is drawn.
	 */
	private List<ListInfo> data;
	private Context context;
	public SkuAddTMListAdapter(List<ListInfo> mData, Context mContext) {
		super(mData, mContext);
		this.data = mData;
		this.context = mContext;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A null convertView means there is no row to recycle, so the row is inflated and its
		// child views are cached in a holder tag, and later reuses skip findViewById.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_skulist, null);
			holder = new ViewHolder();
			holder.mIcon = (ImageView) convertView.findViewById(R.id.item_skulist_iv_icon);
			holder.mAvailable = (TextView) convertView.findViewById(R.id.item_skulist_tv_available);
			holder.mPrice = (TextView) convertView.findViewById(R.id.item_skulist_tv_price);
			holder.mTitle = (TextView) convertView.findViewById(R.id.item_skulist_tv_title);
			holder.item_skulist_tv_adddate = (TextView) convertView.findViewById(R.id.item_skulist_tv_adddate);
			holder.more = (ImageView) convertView.findViewById(R.id.item_skulist_iv_more);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		ListInfo listInfo = data.get(position);
		//显示图片
		MyImageLoader.displayImage(listInfo.skuImage, holder.mIcon);
		holder.mTitle.setText(listInfo.skuName);
		holder.mAvailable.setText("剩余 : " + listInfo.availableQty);
		holder.mPrice.setText("￥: " + listInfo.price);
		holder.item_skulist_tv_adddate.setText(listInfo.createTime);

		// This is set on every bind, so a recycled row always shows the icon again, even if
		// something else had hidden it.
		holder.more.setVisibility(View.VISIBLE);
		return convertView;
	}
	static class ViewHolder{
		ImageView mIcon;
		TextView mTitle;
		TextView mAvailable;
		TextView mPrice;
		/** 增加时间 **/
		TextView item_skulist_tv_adddate;
		/** 加号**/
		ImageView more;
	}
}
