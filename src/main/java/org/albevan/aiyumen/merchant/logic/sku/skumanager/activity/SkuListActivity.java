/*
 * Shows a store's goods in a swipeable list that can be filtered by status, loads more pages as
 * the user scrolls to the end, and deletes goods after a confirm dialog. Every request goes out
 * through AlbeVanApi with mDataCallback, and the replies come back to processData or processMsg,
 * which tell them apart by requestUrl. mInfos backs the adapter and is filled page by page.
 * SKU_STATUS, INDEX, isFirstLoad and tempList together track which filter and page are wanted,
 * whether the current load starts a new list, and whether the last page held anything. A fresh
 * start clears mInfos, sets INDEX back to 1 and isFirstLoad to true before asking again, and a
 * first-load reply also fetches the category list that the add button checks.
 */
package org.albevan.aiyumen.merchant.logic.sku.skumanager.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.constant.SourceConstant;
import org.albevan.aiyumen.merchant.common.http.AlbeVanApi;
import org.albevan.aiyumen.merchant.common.request.requests.ResultFormat;
import org.albevan.aiyumen.merchant.common.requestsImpl.ResultFormatImpl;
import org.albevan.aiyumen.merchant.common.utils.systemutil.DensityUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.JsonUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.LogUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.StringUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.ToastUtil;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.adapter.SkuListAdapter;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.model.ListInfo;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.model.SkuListInfo;
import org.albevan.aiyumen.merchant.logic.sku.typemanager.activity.SkuTypeManagerActivity;

/**
 * Acts as its own swipe menu creator, menu click, row click and scroll listener, all wired in
 * initListener.
 */
public class SkuListActivity extends BaseActivity implements SwipeMenuCreator, OnMenuItemClickListener, OnItemClickListener, OnScrollListener{

	private TextView mStylesku;
	private TextView group_buy_or_seconds_kill;
	private TextView mAddsku;
	private TextView mSkumanage;
	private SwipeMenuListView mListView;
	private TextView mTvTitle;
	private ImageView mBtnBack;
	/**
	 * Rows shown by skuListAdapter; pages are appended to it, and it is cleared when the filter
	 * changes or the screen restarts.
	 */
	private List<ListInfo>mInfos;
	private ResultFormat mResFormat = null;
	/**
	 * Raw category reply, null until a first-load list reply has triggered loadCategory; the add
	 * button does nothing while it is null.
	 */
	private String categoryInfo;
	private SkuListAdapter skuListAdapter;
	private String storeSid;
	private int delPosition;
	private Button bt_ok;
	private Button bt_no;
	private AlertDialog dialog;
	private ImageButton title_btn_right;
	private LinearLayout empty_layout;
	private TextView tv_empty;
	/**
	 * Status filter sent with the list requests: 2 (on shelf) and 3 (off shelf) come from the
	 * popup, otherwise SourceConstant.ALL_SKU_STATUS.
	 */
	private int SKU_STATUS = SourceConstant.ALL_SKU_STATUS;
	private int SIZE = 10;
	/**
	 * Page last requested, starting at 1; it is raised before a next-page request and lowered
	 * again if that request fails.
	 */
	private int INDEX = 1;
	private int maxPage;
	/**
	 * Items of the last page received; empty means the end was reached. It starts empty, so a
	 * bottom scroll before any reply only shows the end toast.
	 */
	private List<ListInfo>tempList = new ArrayList<ListInfo>();
	/**
	 * True from a reset until the next scroll: an empty reply then shows the empty layout, and any
	 * reply reloads the categories.
	 */
	private boolean isFirstLoad;
	@Override
	protected void onClickEvent(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.title_btn_left:
			SkuListActivity.this.finish();
			break;
		case R.id.title_btn_right:
			startActivity(new Intent(this,SearchActivity.class));
			break;
		case R.id.tv_group_buy_or_seconds_kill:
			startActivity(new Intent(this,GroupBuyAndSeckillActivity.class));
			break;
		case R.id.usersku_tv_stylesku:
			showMenu();
			break;

		case R.id.usersku_tv_addsku:
			// Adding goods needs the category reply. The first and last characters are cut off,
			// and if nothing is left the user is offered the category screen instead; with no
			// reply yet, the click is ignored.
			if (categoryInfo!=null) {
			if (StringUtils.isEmpty(categoryInfo.substring(1, categoryInfo.length()-1))) {
				ToastUtil.showMessageOKCancel("您还没有分类，是否添加分类？", this, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SkuListActivity.this.startActivity(new Intent(SkuListActivity.this,SkuTypeManagerActivity.class));
					}
				});
			}else {
				intent = new Intent();
				intent.setClass(this, SkuAddActivity.class);
				startActivity(intent);
			}
			}
			break;
		case R.id.usersku_tv_stylemanage:
			intent = new Intent();
			intent.setClass(this,SkuTypeManagerActivity.class);
			startActivity(intent);

			break;

		default:
			break;
		}

	}

	/**
	 * Opens the status filter under mStylesku; each choice resets paging, requests page 1 with its
	 * status and relabels the filter.
	 */
	private void showMenu() {
		changeArrows(R.drawable.store_main_upward);
		LayoutInflater inflater =  (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popuView = inflater.inflate(R.layout.dialog_sku_style, null);

		final PopupWindow changeStatus = new PopupWindow(popuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		changeStatus.setTouchable(true);
		changeStatus.setFocusable(true);
		changeStatus.setOutsideTouchable(true);
		// A background is set so that, with outside touch enabled, a tap outside dismisses the
		// popup and the dismiss listener turns the arrow back down.
		Drawable win_bg = getResources().getDrawable(R.color.white);
		changeStatus.setBackgroundDrawable(win_bg);
		changeStatus.showAsDropDown(mStylesku);

		TextView status0 = (TextView)popuView.findViewById(R.id.tv_dialog_skustyle0);
		TextView status1 = (TextView)popuView.findViewById(R.id.tv_dialog_skustyle1);
		TextView status2 = (TextView)popuView.findViewById(R.id.tv_dialog_skustyle2);
		changeStatus.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				changeArrows(R.drawable.store_main_downward);
			}
		});
		status0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Clearing and notifying first empties the list on screen before the new status's
				// first page arrives; INDEX 1 and isFirstLoad true make that reply count as a
				// fresh list.
				mInfos.clear();
				skuListAdapter.notifyDataSetChanged();
				INDEX = 1;
				isFirstLoad = true;
				SKU_STATUS = 2;
				refreshSkuList(SKU_STATUS);
				mStylesku.setText("已上架");
				changeStatus.dismiss();
			}
		});
		status1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mInfos.clear();
				INDEX = 1;
				isFirstLoad = true;
				skuListAdapter.notifyDataSetChanged();
				SKU_STATUS = 3;
				refreshSkuList(SKU_STATUS);
				mStylesku.setText("已下架");
				changeStatus.dismiss();
			}
		});
		status2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mInfos.clear();
				INDEX = 1;
				isFirstLoad = true;
				skuListAdapter.notifyDataSetChanged();
				SKU_STATUS = SourceConstant.ALL_SKU_STATUS;
				refreshSkuList(SKU_STATUS);
				mStylesku.setText("全部商品");
				changeStatus.dismiss();

			}
		});
	}

	/**
	 * Bounds are set because setCompoundDrawables draws a drawable at its bounds; without them the
	 * arrow would not show at its natural size.
	 */
	private void changeArrows(int resId) {
		Drawable drawable = getResources().getDrawable(resId);
		drawable.setBounds(new Rect(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()));
		mStylesku.setCompoundDrawables(null, null, drawable, null);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_skulist);
		// storeSid goes with every request; it is null if it was never stored.
		storeSid = SharedPreferencesUtils.getString(this,"storeSid",null);
		isFirstLoad = true;
	}

	@Override
	protected void initView() {
		mStylesku = (TextView) findViewById(R.id.usersku_tv_stylesku);
		group_buy_or_seconds_kill = (TextView) findViewById(R.id.tv_group_buy_or_seconds_kill);
		mAddsku= (TextView) findViewById(R.id.usersku_tv_addsku);
		mSkumanage= (TextView) findViewById(R.id.usersku_tv_stylemanage);
		mBtnBack = (ImageView) findViewById(R.id.title_btn_left);
		mTvTitle = (TextView) findViewById(R.id.title_textview);
		mListView = (SwipeMenuListView) findViewById(R.id.usersku_lv_sku);
		title_btn_right = (ImageButton) findViewById(R.id.title_btn_right);
		empty_layout = (LinearLayout) findViewById(R.id.empty_layout);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
	}

	@Override
	protected void initListener() {
		mSkumanage.setOnClickListener(this);
		group_buy_or_seconds_kill.setOnClickListener(this);
		mAddsku.setOnClickListener(this);
		mStylesku.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setMenuCreator(this);
		mListView.setOnMenuItemClickListener(this);
		title_btn_right.setOnClickListener(this);
		mListView.setOnScrollListener(this);
	}

	@Override
	protected void processLogic() {
		mBtnBack.setBackgroundResource(R.drawable.btn_back);
		mTvTitle.setText("我的商品");
		mStylesku.setText("全部商品");
		title_btn_right.setImageResource(R.drawable.main_search);
		SKU_STATUS = SourceConstant.ALL_SKU_STATUS;
		initData();
		fillDataOfIndex(1);
	}

	private void loadCategory() {
		AlbeVanApi.getCategoryList(storeSid, mDataCallback);
	}

	/**
	 * Uses the current SKU_STATUS with a given page, while refreshSkuList takes a status and uses
	 * INDEX; both send the same list request.
	 */
	private void fillDataOfIndex(int index) {
		AlbeVanApi.getSkuListEnter(SKU_STATUS, index,storeSid,mDataCallback);
	}


	private void initData() {
		mResFormat = new ResultFormatImpl();
		mInfos = new ArrayList<ListInfo>(); 
	}

	@Override
	protected void processData(String data, RequestVo reqVo) {
		switch (reqVo.requestUrl) {
		case "sku/findSkuList?":
			// A late reply for another status or page than the one now asked for is dropped.
			if (isCurrentPage(reqVo)) {
				setData(data);
			}
			break;

		case "category/findAllCategory?":
			// Stored as received; onClickEvent only checks whether anything lies between its first
			// and last characters.
			categoryInfo = data;
			break;
		case "sku/deleteSku?":
			// Removes the row of the goods the server deleted, wherever it stands by now.
			for (int i = 0; i < mInfos.size(); i++) {
				if (mInfos.get(i).uniqueCode.equals(reqVo.params.get("skuCode"))) {
					mInfos.remove(i);
					break;
				}
			}
			skuListAdapter.notifyDataSetChanged();
			ToastUtil.MyToast(this, "删除成功");
			break;

		default:
			break;
		}
	}

	@Override
	protected void processMsg(String msg, RequestVo reqVo) {
		// Failure messages are shown only for delete; other requests fail silently here, and a
		// list page that failed is asked for again by the next scroll.
		switch (reqVo.requestUrl) {
		case "sku/deleteSku?":
			ToastUtil.MyToast(this, msg);
			break;
		case "sku/findSkuList?":
			if (isCurrentPage(reqVo)) {
				// Stepping back lets the next bottom scroll ask for the same page again. For
				// example, a failed page 3 sets INDEX to 2, and the next scroll raises it to 3 and
				// requests it.
				INDEX = INDEX - 1;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Whether the list request is for the status and page now asked for.
	 */
	private boolean isCurrentPage(RequestVo reqVo) {
		// Compares the current filter and page as strings. For example, SKU_STATUS 2 and INDEX 3
		// match only a request whose skuStatus and pageIndex params equal "2" and "3".
		return String.valueOf(SKU_STATUS).equals(reqVo.params.get("skuStatus"))
				&& String.valueOf(INDEX).equals(reqVo.params.get("pageIndex"));
	}


	private void refreshSkuList(int status) {
		AlbeVanApi.getSkuListEnter(status, INDEX,storeSid,mDataCallback);
	}

	/**
	 * Parses one page into tempList and appends it to mInfos. Only an empty first load swaps the
	 * list for the empty layout; an empty later page adds nothing and, through tempList, marks the
	 * end for onScrollStateChanged.
	 */
	private void setData(String data){
		SkuListInfo skuListInfo = JsonUtil.jsonToEntity(data,SkuListInfo.class);
		LogUtil.e("商品列表--------","======= " + skuListInfo);
		tempList = skuListInfo.list;
		if(tempList.size() <= 0 && isFirstLoad){
			empty_layout.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}else{
			empty_layout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mInfos.addAll(tempList);
			skuListAdapter.notifyDataSetChanged();
			LogUtil.e("商品列表的页数--------","当前第几页: " + INDEX);
		}

		// Categories are fetched again after each fresh first page, so categoryInfo is refreshed
		// after a filter change or a restart.
		if(isFirstLoad){
			loadCategory();			
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(this, SkuEditActivity.class);
		// position is used directly as an index into mInfos, and its uniqueCode is passed to the
		// edit screen as skuCode.
		intent.putExtra("skuCode", mInfos.get(position).uniqueCode);
		startActivity(intent);

	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		// Kept for skuDel.
		delPosition = position;
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				View view = View.inflate(this, R.layout.dialog_item, null);
				bt_ok = (Button) view.findViewById(R.id.btn_deldialog_yes);
				bt_no = (Button) view.findViewById(R.id.btn_deldialog_no);
				TextView tv_delTex = (TextView) view.findViewById(R.id.tv_deledialog_text);
				tv_delTex.setText("是否确定删除？");
				builder.setView(view);
				dialog = builder.create();
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				
				bt_ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						skuDel();
					}
				});
				bt_no.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});


	}

	private void skuDel() {
		// Reads delPosition once the user confirms; processData later removes the row by skuCode
		// rather than by this position.
		AlbeVanApi.getSkuDel(mInfos.get(delPosition).uniqueCode,storeSid,mDataCallback);

	}

	@Override
	public void create(SwipeMenu menu) {
		LogUtil.e("0000000000","SkuListActivity.create()==========menu===========");
		SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
		deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
		deleteItem.setWidth(DensityUtil.dp2px(this, 90));
		deleteItem.setTitle("删除");
		deleteItem.setTitleSize(18);
		deleteItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(deleteItem);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any scroll ends the first load, so later empty pages no longer show the empty layout and
		// later replies no longer reload categories.
		isFirstLoad = false;
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			int visiblePosition = mListView.getLastVisiblePosition();
			// Fires only when the last loaded row is visible and scrolling has stopped. An empty
			// previous page, or none yet, means no more data; otherwise the next page is requested.
			if (visiblePosition == mInfos.size() - 1) {
				if(tempList.size() == 0){
					ToastUtil.MyToast(getApplicationContext(), "已经到底了");
				}else{
					INDEX = INDEX+1;
					fillDataOfIndex(INDEX);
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
		// Coming back to this screen reloads page 1 with the current status filter as a first
		// load, so changes made in other screens show up.
		mInfos.clear();
		INDEX = 1;
		isFirstLoad = true;
		refreshSkuList(SKU_STATUS);
		super.onRestart();
	}
	
	@Override
	protected void onStart() {
		// The adapter is made once, on the first start, around mInfos, so mInfos must already
		// exist by then; later starts only refresh it.
		if(skuListAdapter == null){
			skuListAdapter = new SkuListAdapter(mInfos, SkuListActivity.this);
			mListView.setAdapter(skuListAdapter);		
		}else{
			skuListAdapter.notifyDataSetChanged();
		}
		super.onStart();
	}
}
