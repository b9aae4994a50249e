/*
 * Lists goods that can be added to a group-buy or a seckill, the mode taken from
 * GroupBuyAndSeckillActivity.isTuanGou when processLogic runs. Pages come from one of two list
 * endpoints, chosen by isTuanGo, and setData appends them to mInfos. Scrolling to the last row
 * requests the next page until a page comes back empty. A tap opens AddGBorSeckillSkuActivity for
 * a result and a successful add closes this screen. A swipe menu with a custom dialog deletes a
 * row and then requests page 1 again.
 */
package org.albevan.aiyumen.merchant.logic.sku.skumanager.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.constant.SourceConstant;
import org.albevan.aiyumen.merchant.common.http.AlbeVanApi;
import org.albevan.aiyumen.merchant.common.utils.systemutil.DensityUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.JsonUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.LogUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.ToastUtil;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.adapter.SkuAddTMListAdapter;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.model.ListInfo;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.model.SkuListInfo;

/**
 * 添加秒杀、团购商品列表界面 （仅拥有添加功能，不提供编辑和删除功能）
 */
public class SkuAddGroupBuyAndSeckillListActivity extends BaseActivity implements
		SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener, AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener {

	/*返回*/
	private ImageView mBtnBack;
	/**
	 * Set in processLogic to the group-buy or seckill title.
	 */
	private TextView mTvTitle;
	/*单品列表*/
	private SwipeMenuListView mListView;
	/**
	 * Created in processLogic; onStart binds the adapter to this same list, so it must exist
	 * before onStart runs.
	 */
	private List<ListInfo> mInfos;
	private SkuAddTMListAdapter skuListAdapter;
	/*商户SID*/
	private String storeSid;
	/**
	 * Starts as an empty list so onScrollStateChanged can read its size before any response;
	 * afterwards it is the page parsed last.
	 */
	private List<ListInfo> tempList = new ArrayList<ListInfo>();
	/**
	 * Number of the page requested last, starting at 1.
	 */
	private int INDEX = 1;
	/**
	 * Set on swipe and read by skuDel after OK.
	 */
	private int delPosition;//侧滑删除的item项
	/*	是否是团购*/
	private boolean isTuanGo;
	/**
	 * While true, an empty response shows the empty layout; any scroll state change clears it.
	 */
	private boolean isFirstLoad;// 首次加载更多数据时标注为真 ，之后加载更多数据为假
	private LinearLayout empty_layout;// 空布局

	/**
	 * A new dialog is built on each swipe; the field lets the button listeners dismiss it.
	 */
	private AlertDialog dialog;
	private Button bt_ok;
	private Button bt_no;

	@Override
	protected void onClickEvent(View v) {
		// Only the back button acts; other clicks fall to default.
		switch (v.getId()) {
			case R.id.title_btn_left:
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_sku_add_tg_list);
		// Defaults to null when no store id is saved; sent with every list and delete request.
		storeSid = SharedPreferencesUtils.getString(SkuAddGroupBuyAndSeckillListActivity.this, "storeSid", null);
		isFirstLoad = true;
	}

	@Override
	protected void initView() {
		mBtnBack = (ImageView) findViewById(R.id.title_btn_left);
		mTvTitle = (TextView) findViewById(R.id.title_textview);
		mListView = (SwipeMenuListView) findViewById(R.id.usersku_lv_sku);
		empty_layout = (LinearLayout) findViewById(R.id.empty_layout);
	}

	@Override
	protected void initListener() {
		mBtnBack.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setMenuCreator(this);
		mListView.setOnMenuItemClickListener(this);
		// The activity is its own scroll listener; paging is in onScrollStateChanged.
		mListView.setOnScrollListener(this);
	}

	@Override
	protected void processLogic() {
		mBtnBack.setBackgroundResource(R.drawable.btn_back);
		// Read once from a static field, so GroupBuyAndSeckillActivity must set it before this
		// screen opens.
		isTuanGo = GroupBuyAndSeckillActivity.isTuanGou;
		mInfos = new ArrayList<ListInfo>();
		if (isTuanGo) {
			mTvTitle.setText("添加团购商品");
			// Page 1 is requested directly; INDEX is already 1.
			fillDataOfIndex(1);
		} else {
			mTvTitle.setText("添加秒杀商品");
			fillSeckillOfIndex(1);
		}
	}

	/**
	 * 查询可添加的秒杀商品列表
	 */
	private void fillSeckillOfIndex(int index) {
		// Seckill list endpoint; index is the page number.
		AlbeVanApi.getTimelimitSkuListEnter(storeSid, index, mDataCallback);
	}


	/**
	 * 拼团添加商品列表
	 */
	private void fillDataOfIndex(int index) {
		// Group-buy list endpoint; index is the page number.
		AlbeVanApi.getTogetherSkuListEnter(storeSid, index, mDataCallback);
	}


	@Override
	protected void processData(String result, RequestVo requestVo) {
		switch (requestVo.requestUrl) {
			// Both list endpoints share one handler since they return the same SkuListInfo shape.
			case "skuTogether/findSkuList?":
			case "skuTimelimit/findSkuList?":
				setData(result);
				break;
			case "sku/deleteSku?":
				// Removes by the position saved at swipe, then requests page 1 again in the
				// current mode.
				mInfos.remove(delPosition);
				skuListAdapter.notifyDataSetChanged();
				ToastUtil.MyToast(SkuAddGroupBuyAndSeckillListActivity.this, "删除成功");
				if (isTuanGo) {
					fillDataOfIndex(1);
				} else {
					fillSeckillOfIndex(1);
				}
				break;
		}
	}

	@Override
	protected void processMsg(String msg, RequestVo requestVo) {
		// A list page that failed is asked for again by the next scroll.
		if (requestVo.requestUrl.endsWith("/findSkuList?")
				&& String.valueOf(INDEX).equals(requestVo.params.get("pageIndex"))) {
			INDEX = INDEX - 1;
		}
	}

	/**
	 * 刷新商户的商品列表
	 */
	private void refreshSkuList() {
		// Always uses the group-buy endpoint, at the current INDEX.
		AlbeVanApi.getTogetherSkuListEnter(storeSid, INDEX, mDataCallback);
	}

	private void setData(String result) {
		SkuListInfo skuListInfo = JsonUtil.jsonToEntity(result, SkuListInfo.class);
		LogUtil.e("商品列表--------", "======= " + skuListInfo);
		// The scroll listener uses this page's size to tell whether more pages remain.
		tempList = skuListInfo.list;
		// The empty layout appears only for an empty first load; later empty pages leave the list
		// as it is.
		if (tempList.size() <= 0 && isFirstLoad) {
			empty_layout.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			empty_layout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mInfos.addAll(tempList);
			skuListAdapter.notifyDataSetChanged();
			LogUtil.e("商品列表的页数--------", "当前第几页: " + INDEX);
		}

	}

	/*查看单品详情*/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	                        long id) {
		Intent intent = new Intent();
		intent.setClass(SkuAddGroupBuyAndSeckillListActivity.this, AddGBorSeckillSkuActivity.class);
		intent.putExtra("skuCode", mInfos.get(position).uniqueCode);
		// The add screen gets the row's code and name.
		intent.putExtra("skuName", mInfos.get(position).getName());
		// REQUST_ADD_TG_MS_SKU is matched in onActivityResult. A successful add there closes this
		// screen.
		startActivityForResult(intent, SourceConstant.REQUST_ADD_TG_MS_SKU);
	}

	/**
	 * 侧滑删除
	 *
	 * @param position
	 * @param menu
	 * @param index
	 */
	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		// Saved now because the dialog buttons act later.
		delPosition = position;
		/**
		 * 弹出点击事件
		 */
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog layout is inflated again for each swipe and its buttons are wired below.
		View dailogView = View.inflate(this, R.layout.dialog_item, null);
		bt_ok = (Button) dailogView.findViewById(R.id.btn_deldialog_yes);
		bt_no = (Button) dailogView.findViewById(R.id.btn_deldialog_no);
		TextView tv_text = (TextView) dailogView.findViewById(R.id.tv_deledialog_text);
		tv_text.setText("是否确定删除？");
		builder.setView(dailogView);
		dialog = builder.create();
		// Back key and outside touch both dismiss the dialog without deleting.
		dialog.setCancelable(true);// 可以用“返回键”取消
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Dismissed first, then the delete request goes out for the row at delPosition.
				skuDel();//调用删除接口
			}
		});
		bt_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});


	}

	/*当前单品删除*/
	private void skuDel() {
		// Sends the code of the row at delPosition with the store id.
		AlbeVanApi.getSkuDel(mInfos.get(delPosition).uniqueCode, storeSid, mDataCallback);
	}

	/**
	 * 侧滑展示删除
	 *
	 * @param menu
	 */
	@Override
	public void create(SwipeMenu menu) {
		LogUtil.e("0000000000", "SkuListActivity.create()==========menu===========");
		// Builds a red item 90 dp wide titled with white 18-size text.
		SwipeMenuItem deteleItem = new SwipeMenuItem(getApplicationContext());
		// background
		deteleItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
		// 宽度
		deteleItem.setWidth(DensityUtil.dp2px(this, 90));
		// title
		deteleItem.setTitle("删除");
		// 大小
		deteleItem.setTitleSize(18);
		// color
		deteleItem.setTitleColor(Color.WHITE);

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any scroll, including the start of a fling, ends the first-load state.
		isFirstLoad = false;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

			// 获取最后一个条目的位置，总条目的索引-1
			int lastVisiblePosition = mListView.getLastVisiblePosition();
			// 判断是否显示在界面上，获取当前显示的条目的索引值
			if (lastVisiblePosition == mInfos.size() - 1) {
				// An empty last page marks the end, e.g. page 4 returns no rows: the toast shows
				// and INDEX stays 4.
				if (tempList.size() == 0) {
					ToastUtil.MyToast(getApplicationContext(), "已经到底了");
				} else {
					// INDEX is raised before the request so processMsg can match the failed page
					// and step back.
					INDEX = INDEX + 1;
					if (isTuanGo) {
						fillDataOfIndex(INDEX);
					} else {
						fillSeckillOfIndex(INDEX);
					}
				}
			}
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
	                     int visibleItemCount, int totalItemCount) {

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		/*列表加载*/
		if (skuListAdapter == null) {
			// Created on the first start and bound to mInfos; later starts, such as after
			// returning from the add screen, only refresh it.
			skuListAdapter = new SkuAddTMListAdapter(mInfos, this);
			mListView.setAdapter(skuListAdapter);// 商品列表
		} else {
			skuListAdapter.notifyDataSetChanged();
		}
		super.onStart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful add from REQUST_ADD_TG_MS_SKU closes this screen. Other results
		// leave it open.
		if (requestCode == SourceConstant.REQUST_ADD_TG_MS_SKU && resultCode == RESULT_OK) {
			finish();
		}
	}
}
