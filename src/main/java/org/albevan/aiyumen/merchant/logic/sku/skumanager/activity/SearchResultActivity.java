/*
 * Shows a paged list of goods matching a search term, starting with the term passed in the
 * "skuname" extra and requesting page 1 for it. A new search comes from the title button or the
 * keyboard search action, and each new term is stored in a comma-separated history in preferences.
 * When scrolling stops on the last row, the next page is requested. A swipe menu offers delete
 * after a confirm dialog, and a tap opens SkuEditActivity. Responses come back through
 * mDataCallback into processData or processMsg, which share mInfos, INDEX and isFirstLoad with the
 * scroll listener.
 */
package org.albevan.aiyumen.merchant.logic.sku.skumanager.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import org.albevan.aiyumen.merchant.common.http.AlbeVanApi;
import org.albevan.aiyumen.merchant.common.utils.systemutil.DensityUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.JsonUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.LogUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.StringUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.ToastUtil;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.adapter.SkuListAdapter;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.model.ListInfo;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.model.SkuListInfo;

/**
 * 搜索界面
 */
public class SearchResultActivity extends BaseActivity implements TextView.OnEditorActionListener, SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener, AdapterView.OnItemClickListener {
	/**
	 * Holds only the page parsed last; setData appends it to mInfos.
	 */
	private List<ListInfo> tempList;//暂存数据集合
	private EditText et_search_et;
	private ImageView btn_search_cancel;
	/**
	 * Rebuilt from the stored history on each save and used only for the duplicate check.
	 */
	private String[] hisArrays;
	private Button tv_search_search;

	/**
	 * Page count from the last search response; the scroll listener stops requesting pages once
	 * INDEX is above it.
	 */
	private int maxPage;

	/**
	 * Set on swipe and read later by skuDel, after the user confirms.
	 */
	private int delPosition;//侧滑删除的item项

	/**
	 * The stored history as read: terms each followed by a comma, e.g. "shoe,bag,".
	 */
	private String longhistory;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	/**
	 * Read from SharedPreferencesUtils under "storeSid" with default ""; sent with every search
	 * and delete request.
	 */
	private String mStoreSid;
	/*sku列表*/
	private SwipeMenuListView lv_searchresult_result;
	/**
	 * The same list object the adapter shows; it is created once in initLayout, so rows are
	 * changed in place and then notifyDataSetChanged is called.
	 */
	private List<ListInfo> mInfos;
	/*商品列表 adapter*/
	private SkuListAdapter skuListAdapter;
	/*价格*/
	private TextView tv_searchresult_price;
	/*综合*/
	private TextView tv_searchresult_zonghe;
	/*最新*/
	private TextView tv_searchresult_zuixin;
	/*热销*/
	private TextView tv_searchresult_rexiao;

	/**
	 * Term of the current search; later pages reuse it, so editing the box without searching does
	 * not change what the next page is for.
	 */
	private String mSkuName;

	private final int SIZE = 10;//每页显示条数
	/**
	 * While true, an empty response shows the empty layout; any scroll state change clears it, so
	 * an empty later page keeps the list shown.
	 */
	private boolean isFirstLoad;//首次加载更多数据时标注为真 ，之后加载更多数据为假
	private LinearLayout empty_layout;//空布局
	private TextView tv_empty;//空布局文本提示
	private boolean isSaveSearch = true;
	/**
	 * Number of the page requested last, starting at 1.
	 */
	private int INDEX = 1;

	@Override
	protected void onClickEvent(View v) {

		// Only the back and search buttons act here; other registered views have no case.
		switch (v.getId()) {
			case R.id.title_search_btn_left:
				this.finish();
				break;
			case R.id.title_btn_search:
				getResult();
				break;
		}

	}

	/**
	 * 搜索商品
	 */
	private void getResult() {
		// A new search counts as a first load, so no hits for the new term shows the empty layout.
		isFirstLoad = true;
		String text = et_search_et.getText().toString().trim();
		// The text is trimmed first, so "  " shows the toast and sends no request.
		if (StringUtils.isEmpty(text)) {
			ToastUtil.MyToast(SearchResultActivity.this, "搜索的商品名不能为空哦");
		} else {
			mSkuName = text;
			// The term is saved before the request, whether or not it finds anything.
			saveSearchHistory(mSkuName);
			// Old results and the page number are reset so the new term's results start from page
			// 1 instead of being appended.
			if (mInfos != null && skuListAdapter != null) {
				mInfos.clear();
				INDEX = 1;
			}
			fillData(text, INDEX);
		}
	}

	/**
	 * @param text 保存搜索内容
	 */
	private void saveSearchHistory(String text) {
		// Null or empty input returns without touching preferences.
		if (text == null || text.length() < 1) {
			return;
		}

		//获取存储内容
		longhistory = sp.getString("search_history", "");
		LogUtil.e(longhistory, "longhistory读取:" + longhistory);
		// split drops trailing empty strings, so "shoe,bag," gives ["shoe","bag"]; saving "bag"
		// then finds a match and stores nothing.
		hisArrays = longhistory.split(",");
		isSaveSearch = true;
		/*遍历数组集合，若果有一样的数据不保存*/
		for (int i = 0; i < hisArrays.length; i++) {
			LogUtil.e(longhistory, "text======" + text);
			LogUtil.e(longhistory, "hisArrays[i]======" + hisArrays[i]);
			if (text.equals(hisArrays[i])) {
				isSaveSearch = false;
			}
		}
		if (isSaveSearch) {
			// The key is first committed empty, then rewritten as the old history plus the new
			// term, e.g. "shoe,bag," and "hat" give "shoe,bag,hat,", and "" and "hat" give "hat,".
			clearSp();
			editor = sp.edit();
			editor.putString("search_history", longhistory + text + ",");//存储输入的内容
			editor.commit();
			LogUtil.e(longhistory, "保存了:======" + text);
			LogUtil.e(longhistory, "longhistory:======" + sp.getString("search_history", ""));
		}
	}

	/*
	 * 清空存储的搜索历史
	 * */
	private void clearSp() {
		// Writes an empty history and commits it synchronously.
		editor = sp.edit();
		editor.putString("search_history", "");
		editor.commit();
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_searchresult);
		mInfos = new ArrayList<ListInfo>();
		isFirstLoad = true;
	}

	@Override
	protected void initView() {
		/*sku列表*/
		lv_searchresult_result = (SwipeMenuListView) findViewById(R.id.lv_searchresult_result);
        /*价格*/
		tv_searchresult_price = (TextView) findViewById(R.id.tv_searchresult_price);
        /*综合*/
		tv_searchresult_zonghe = (TextView) findViewById(R.id.tv_searchresult_zonghe);
        /*最新*/
		tv_searchresult_zuixin = (TextView) findViewById(R.id.tv_searchresult_zuixin);
        /*热销*/
		tv_searchresult_rexiao = (TextView) findViewById(R.id.tv_searchresult_rexiao);
		//搜索
		tv_search_search = (Button) findViewById(R.id.title_btn_search);
		//取消搜索
		btn_search_cancel = (ImageView) findViewById(R.id.title_search_btn_left);
		//搜索内容
		et_search_et = (EditText) findViewById(R.id.ed_search);

		// Private preferences file named "search_history"; the history sits under a key of the
		// same name.
		sp = getSharedPreferences("search_history", MODE_PRIVATE);

		tv_empty = (TextView) findViewById(R.id.tv_empty);
		empty_layout = (LinearLayout) findViewById(R.id.empty_layout);
	}

	@Override
	protected void initListener() {
		tv_searchresult_price.setOnClickListener(this);
		tv_searchresult_zonghe.setOnClickListener(this);
		tv_searchresult_zuixin.setOnClickListener(this);
		tv_searchresult_rexiao.setOnClickListener(this);
		btn_search_cancel.setOnClickListener(this);
		tv_search_search.setOnClickListener(this);
		lv_searchresult_result.setOnItemClickListener(this);
		lv_searchresult_result.setMenuCreator(this);
		lv_searchresult_result.setOnMenuItemClickListener(this);
		et_search_et.setOnEditorActionListener(this);
		lv_searchresult_result.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Runs on every state change, including the start of a fling, so isFirstLoad is
				// false after any scroll.
				isFirstLoad = false;

				// Paging is checked only once scrolling stops and the last visible row is the last
				// row of mInfos, e.g. row 9 of 10.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					//获取最后一个条目的位置，总条目的索引-1
					int lastVisiblePosition = lv_searchresult_result.getLastVisiblePosition();
					//判断是否显示在界面上，获取当前显示的条目的索引值
					if (lastVisiblePosition == mInfos.size() - 1) {
						if (INDEX > maxPage) {
							ToastUtil.MyToast(getApplicationContext(), "没有更多数据了");
						} else {
							// INDEX is raised before the request so that processMsg can match it
							// against the failed request's pageIndex and step it back.
							INDEX = INDEX + 1;
							fillData(mSkuName, INDEX);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	@Override
	protected void processLogic() {
		initData();
		// initData runs first so the adapter, the store id and the term are set before page 1 is
		// requested; this first term is not added to the history.
		fillData(mSkuName, 1);
	}

	/**
	 * 根据分页加载数据
	 *
	 * @param text 搜索内容
	 * @param inx  页数
	 */
	private void fillData(String text, int inx) {
		// Both the term and the page number go with the store id; the response arrives through
		// mDataCallback.
		AlbeVanApi.getSearchSkuList(text, inx, mStoreSid, mDataCallback);
	}

	/**
	 * 获取传来的单品名称，回显到搜索框中，
	 */
	private void initData() {
		Intent intent = getIntent();
		btn_search_cancel.setBackgroundResource(R.drawable.btn_back);
		tv_search_search.setText("搜索");
		// getStringExtra returns null when the extra is missing.
		mSkuName = intent.getStringExtra("skuname");
		mStoreSid = SharedPreferencesUtils.getString(this, "storeSid", "");
		et_search_et.setText(mSkuName);
		// The adapter is made once and bound to mInfos; later calls only refresh it.
		if (skuListAdapter == null) {
			skuListAdapter = new SkuListAdapter(mInfos, this);
			lv_searchresult_result.setAdapter(skuListAdapter);
		} else {
			skuListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void processData(String result, RequestVo requestVo) {
		// Dispatch is on the request path string, so each case must match the path used by the API
		// call exactly.
		switch (requestVo.requestUrl) {
			case "sku/searchSkuList?":
				setData(result);
				break;
			case "sku/deleteSku?":
				// This removes the row of the goods the server deleted, wherever it stands by now.
				for (int i = 0; i < mInfos.size(); i++) {
					// Rows are matched by the code sent in the request, not by delPosition; only
					// the first match is removed, and if none matches the toast still shows.
					if (mInfos.get(i).uniqueCode.equals(requestVo.params.get("skuCode"))) {
						mInfos.remove(i);
						break;
					}
				}
				skuListAdapter.notifyDataSetChanged();
				ToastUtil.MyToast(SearchResultActivity.this, "删除成功");
				break;
		}
	}

	@Override
	protected void processMsg(String msg, RequestVo requestVo) {
		// A result page that failed is asked for again by the next scroll.
		if ("sku/searchSkuList?".equals(requestVo.requestUrl)
				&& String.valueOf(INDEX).equals(requestVo.params.get("pageIndex"))) {
			// E.g. INDEX 3 and page 3 fails: INDEX becomes 2 and the next scroll to the end asks
			// for page 3 again; a failure for any other page leaves INDEX alone.
			INDEX = INDEX - 1;
		}
	}

	private void setData(String result) {
		// tempList and maxPage are overwritten by each response.
		SkuListInfo searchResult = JsonUtil.jsonToEntity(result, SkuListInfo.class);
		tempList = searchResult.list;
		maxPage = searchResult.maxPage;
		// The empty layout appears only for an empty first load; an empty later page adds nothing
		// and keeps the list visible.
		if (tempList.size() <= 0 && isFirstLoad) {
			lv_searchresult_result.setVisibility(View.GONE);
			empty_layout.setVisibility(View.VISIBLE);
			tv_empty.setText("没有搜索到您要的商品哦!");
			ToastUtil.MyToast(SearchResultActivity.this, R.string.skusearch_null_code);
		} else {
			lv_searchresult_result.setVisibility(View.VISIBLE);
			empty_layout.setVisibility(View.GONE);
			// Rows are appended, so a new search relies on getResult having cleared mInfos.
			mInfos.addAll(tempList);
			skuListAdapter.notifyDataSetChanged();
			LogUtil.e("商品列表的页数--------", "当前第几页: " + INDEX);
		}

	}

	/**
	 * 侧滑删除
	 *
	 * @param position   位置
	 * @param menu       当前条目
	 * @param index
	 */
	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		// The position is kept in a field because the confirmation comes back asynchronously.
		delPosition = position;
		// The dialog returns at once; skuDel runs only from OK and reads delPosition then.
		ToastUtil.showMessageOKCancel("是否确定删除?", SearchResultActivity.this, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				skuDel();//调用删除接口

			}
		});
	}

	/*当前单品删除*/
	private void skuDel() {
		LogUtil.e("侧滑删除商品  ", mInfos.get(delPosition).uniqueCode);
		// On success processData removes the row whose code matches the one sent here.
		AlbeVanApi.getSkuDel(mInfos.get(delPosition).uniqueCode, mStoreSid, mDataCallback);
	}

	/**
	 * 侧滑展示删除
	 *
	 * @param menu
	 */
	@Override
	public void create(SwipeMenu menu) {
		// Each row gets one red delete item 90 dp wide.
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
		menu.addMenuItem(deteleItem);

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean result = false;
		// Only the keyboard search action is handled and consumed; other actions return false.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			result = true;
			getResult();
		}
		return result;
	}

	/*查看单品详情*/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(SearchResultActivity.this, SkuEditActivity.class);
		// The edit screen gets the row's code and the store id.
		intent.putExtra("skuCode", mInfos.get(position).uniqueCode);
		intent.putExtra("storeSid", mStoreSid);
		startActivity(intent);
	}
}
