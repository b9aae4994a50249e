/*
 * Binds a list of ListInfo items into item_skulist rows for the group-buy or flash-sale list. The
 * static GroupBuyAndSeckillActivity.isTuanGou flag chooses on each bind which quantity and price
 * fields fill a row. Recycled rows reuse a ViewHolder stored in the view's tag.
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
import org.albevan.aiyumen.merchant.logic.sku.skumanager.activity.GroupBuyAndSeckillActivity;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.model.ListInfo;

/**
 * 
 * 查询团购列表填充适配器
 * 
 *
 */
public class SkuTogetherListAdapter extends MyAdapter<ListInfo>{

	/**
	 * The list given to the constructor; getView reads from it by position each time a row is
	 * drawn.
	 */
	private List<ListInfo> data;
	private Context context;
	public SkuTogetherListAdapter(List<ListInfo> mData, Context mContext) {
		super(mData, mContext);
		this.data = mData;
		this.context = mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Rows are inflated only when there is no view to recycle, and the looked-up child views
		// are stored in the tag.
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
		
		ListInfo listInfo = data.get(position);
		//显示图片
		MyImageLoader.displayImage(listInfo.skuImage, holder.mIcon);
		holder.mTitle.setText(listInfo.skuName);
		//当前状态为团购
		if(GroupBuyAndSeckillActivity.isTuanGou){
			// In group-buy mode, the quantity comes from skuTotalNumber and the price from
			// togetherPrice.
			holder.mAvailable.setText("剩余 : " + listInfo.skuTotalNumber);
			holder.mPrice.setText("￥: " + listInfo.togetherPrice);	
		}else{
			// 当前状态为秒杀
			holder.mAvailable.setText("剩余 : " + listInfo.limitSkuNum);
			// In flash-sale mode, the price comes from limitPrice, alongside the limitSkuNum
			// quantity above.
			holder.mPrice.setText("￥: " + listInfo.limitPrice);
		}

		holder.item_skulist_tv_adddate.setText(listInfo.createTime);

		return convertView;
	}

	/** 优化效率 **/
	static class ViewHolder{
		/** 商品的图片icon **/
		ImageView mIcon;
		/** 商品的标题 **/
		TextView mTitle;
		/** 商品的可用量 **/
		TextView mAvailable;
		/** 商品的价格 **/
		TextView mPrice;
		/** 增加时间 **/
		TextView item_skulist_tv_adddate;
	}
}
