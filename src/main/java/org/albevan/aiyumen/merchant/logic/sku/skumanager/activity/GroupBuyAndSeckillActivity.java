/*
 * Lists a store's group-buy or seckill SKUs a page at a time, filtered by status, with tap-to-edit
 * and swipe-to-delete. The tab flag isTuanGou, the filter SKU_STATUS and the page number INDEX
 * together pick which endpoint and which page is requested. Every request reports back through
 * mDataCallback, which arrives in processData, or in processMsg on failure; both switch on the
 * request URL. List replies are appended to mInfos, the list behind the adapter, and the last page
 * received is kept in tempList so scrolling knows when to stop. Each change of tab or filter
 * clears mInfos and sets INDEX to 1 and isFirstLoad to true before the new request.
 */
package org.albevan.aiyumen.merchant.logic.sku.skumanager.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import org.albevan.aiyumen.merchant.common.utils.systemutil.ToastUtil;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.adapter.SkuTogetherListAdapter;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.model.ListInfo;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.model.SkuListInfo;

/**
 * 拼团/秒杀列表
 * @className GroupBuyAndSeckillActivity
 * @packageName org.albevan.aiyumen.merchant.logic.sku.skumanager.activity
 */

public class GroupBuyAndSeckillActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener, AbsListView.OnScrollListener {

    //skulist页style参数,全部0/下架1/上架2
    private int SKU_STATUS = 0;

    //店铺的id
    private String storeSid;
    //刷新的页码
    private int INDEX = 1;
    //删除操作时用来记录点击的Item position
    private int delPosition;
    /**
     * Created once in onStart over mInfos. Every later change to mInfos is followed by
     * notifyDataSetChanged.
     */
    private SkuTogetherListAdapter skuListAdapter;
    /**
     * Holds only the latest list page, not the whole list. setData replaces it, and
     * onScrollStateChanged reads its size to decide whether another page exists.
     */
    private List<ListInfo> tempList = new ArrayList<>();
    /**
     * The dialog and its two buttons are rebuilt on each delete swipe. The fields hold the latest
     * ones so the click listeners can dismiss the dialog.
     */
    private AlertDialog dialog;
    private Button bt_ok;
    private Button bt_no;

    //全部商品列表
    private ArrayList<ListInfo> mInfos;

    private ImageView mBtnAdd;
    private TextView mStylesku;
    private SwipeMenuListView mListView;
    private LinearLayout empty_layout;
    /**
     * True from a reset until the first scroll-state change. Only while it is true does an empty
     * reply show empty_layout, so an empty later page leaves the list in view.
     */
    private boolean isFirstLoad;
    private ImageView title_btn_left;
    private TextView title_tg, title_ms;
    /**
     * Static, so it outlives this instance. initLayout sets it back to true, so each new screen
     * opens on the group-buy tab.
     */
    public static boolean isTuanGou=true;

    /**
     * Requests page INDEX of group-buy SKUs with status STYLE. The reply comes to processData
     * under the skuTogetherList URL.
     */
    private void refreshSkuList(int STYLE) {
        AlbeVanApi.getTogetherSkuListByStatus(this.storeSid, STYLE, INDEX, mDataCallback);

    }
    /**
     * Seckill counterpart of refreshSkuList. Its reply comes under the skuTimeLimitList URL.
     */
    private void refreshMiaoShaSkuList(int STYLE) {
        AlbeVanApi.getSkuTimeLimitListByStatus(this.storeSid, STYLE, INDEX, mDataCallback);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_group_buy);
        // Null when no store id was saved. The value is sent as is with every request.
        this.storeSid = SharedPreferencesUtils.getString(this, "storeSid", null);
        isFirstLoad=true;
        isTuanGou=true;
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_btn_left:
                this.finish();
                break;
            case R.id.usersku_tv_style_gb_sku:
                showMenu();
                break;
            case R.id.title_btn_right:
                startActivity(new Intent(GroupBuyAndSeckillActivity.this, SkuAddGroupBuyAndSeckillListActivity.class));
                break;
            // Switching tab keeps the current SKU_STATUS filter.
            case R.id.title_tg:// 切换到拼团
                title_ms.setBackgroundResource(R.drawable.bg_add_sku_tm_blue);
                title_ms.setTextColor(getResources().getColor(R.color.white));
                title_tg.setBackgroundResource(R.drawable.bg_add_sku_tm_white_t);
                title_tg.setTextColor(getResources().getColor(R.color.skulist_tv_color));
                isTuanGou=true;
                // The list is emptied and the adapter notified before the request, so the old
                // tab's rows disappear at once and the new tab loads from page 1.
                mInfos.clear();
                INDEX = 1;
                isFirstLoad=true;
                skuListAdapter.notifyDataSetChanged();
                refreshSkuList(SKU_STATUS);
                break;
            // Mirrors the group-buy case, with the highlight swapped and the seckill endpoint
            // called.
            case R.id.title_ms:// 切换到秒杀
                title_tg.setBackgroundResource(R.drawable.bg_add_sku_tm_blue_t);
                title_tg.setTextColor(getResources().getColor(R.color.white));
                title_ms.setBackgroundResource(R.drawable.bg_add_sku_tm_white);
                title_ms.setTextColor(getResources().getColor(R.color.skulist_tv_color));
                isTuanGou=false;
                mInfos.clear();
                INDEX = 1;
                isFirstLoad=true;
                skuListAdapter.notifyDataSetChanged();
                refreshMiaoShaSkuList(SKU_STATUS);
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        title_btn_left = (ImageView) findViewById(R.id.title_btn_left);
        title_tg=(TextView) findViewById(R.id.title_tg);
        title_ms=(TextView)findViewById(R.id.title_ms);
        mBtnAdd = (ImageView) findViewById(R.id.title_btn_right);
        mStylesku = (TextView) findViewById(R.id.usersku_tv_style_gb_sku);
        mListView = (SwipeMenuListView) findViewById(R.id.usersku_lv_gb_sku);
        empty_layout = (LinearLayout) findViewById(R.id.empty_layout);
    }

    @Override
    protected void initListener() {
        title_btn_left.setOnClickListener(this);
        title_tg.setOnClickListener(this);
        title_ms.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);
        mStylesku.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setMenuCreator(this);
        mListView.setOnMenuItemClickListener(this);
        mListView.setOnScrollListener(this);
    }

    @Override
    protected void processLogic() {
        title_btn_left.setImageResource(R.drawable.btn_back);
        mBtnAdd.setBackgroundResource(R.drawable.btn_add);
        mStylesku.setText("全部商品");
        // Starts on the "all" filter, page 1, group-buy tab. mInfos is created here, and onStart
        // wraps it in the adapter.
        SKU_STATUS = 0;
        mInfos = new ArrayList<>();
        refreshSkuList(SKU_STATUS);
    }

    @Override
    protected void processData(String data, RequestVo reqVo) {
        // List replies and delete replies for both tabs share branches. Any other URL is ignored.
        switch (reqVo.requestUrl) {
            case "skuTogether/skuTogetherList?":
            case "skuTimelimit/skuTimeLimitList?":
                // A late reply for another tab, filter or page than the one now asked for is
                // dropped.
                if (isCurrentPage(reqVo)) {
                    setData(data);
                }
                break;
            case "skuTogether/deleteSkuTogether?":
            case "skuTimelimit/deleteSkuTimeLimit?":
                ToastUtil.MyToast(this, "删除成功");
                // Removes the row of the entry the server deleted, wherever it stands by now.
                for (int i = 0; i < mInfos.size(); i++) {
                    // Only the first row with a matching skuCode is removed.
                    if (mInfos.get(i).skuCode.equals(reqVo.params.get("skuCode"))) {
                        mInfos.remove(i);
                        break;
                    }
                }
                skuListAdapter.notifyDataSetChanged();
                // This only turns the empty view on. The next non-empty setData shows the list
                // again.
                if (mInfos.size() == 0) {
                    empty_layout.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void processMsg(String data, RequestVo reqVo) {
        // A list page that failed is asked for again by the next scroll.
        if (isCurrentPage(reqVo)) {
            // Example: page 3 fails, so INDEX drops to 2, and the next scroll to the end raises it
            // back to 3. A failed page 1 leaves INDEX at 0, and the next scroll asks for page 1
            // again.
            INDEX--;
        }
    }

    /**
     * Whether the request is the list page of the tab, filter and page now shown.
     */
    private boolean isCurrentPage(RequestVo reqVo) {
        // Params are compared as strings. Example: on the seckill tab with filter 2 and page 1,
        // only the skuTimeLimitList URL with timelimitStatus "2" and pageIndex "1" matches.
        return reqVo.requestUrl.equals(isTuanGou ? "skuTogether/skuTogetherList?" : "skuTimelimit/skuTimeLimitList?")
                && String.valueOf(SKU_STATUS).equals(reqVo.params.get(isTuanGou ? "togetherStatus" : "timelimitStatus"))
                && String.valueOf(INDEX).equals(reqVo.params.get("pageIndex"));
    }

    /**
     * 设置商品列表数据
     *
     * @param data
     */
    private void setData(String data) {
        SkuListInfo skuInfos = JsonUtil.jsonToEntity(data, SkuListInfo.class);
        LogUtil.e("商品列表--------","======= "+skuInfos);
        tempList = skuInfos.list;

        // An empty reply on a first load shows empty_layout. Once scrolling has begun, an empty
        // reply falls to the else branch, which appends nothing and keeps the list visible.
        if (tempList.size() <= 0 && isFirstLoad) {

            empty_layout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            empty_layout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            // Appends rather than replaces, so page N follows the rows of pages 1 to N-1.
            mInfos.addAll(tempList);
            skuListAdapter.notifyDataSetChanged();
            LogUtil.e("商品列表的页数--------","当前第几页: "+INDEX);
        }
    }

    /**
     * 一级筛选的弹窗
     */

    private void showMenu() {
        // The arrow points up while the popup is open. The dismiss listener turns it down again,
        // whether an option was picked or the popup was closed by an outside tap.
        changeArrows(R.drawable.store_main_upward);
        View dialogView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_sku_style, null);
        final PopupWindow changeStatus = new PopupWindow(dialogView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        changeStatus.setTouchable(true);
        changeStatus.setFocusable(true);
        changeStatus.setOutsideTouchable(true);
        // A background is set so that the outside-touch setting can close the popup on older
        // Android versions.
        Drawable win_bg = getResources().getDrawable(R.color.white);
        changeStatus.setBackgroundDrawable(win_bg);
        changeStatus.showAsDropDown(mStylesku);

        // The view ids do not match the status codes. Option 0 sends 2 (on shelf), option 1 sends
        // 1 (off shelf) and option 2 sends 0 (all).
        TextView status0 = (TextView) dialogView.findViewById(R.id.tv_dialog_skustyle0);
        TextView status1 = (TextView) dialogView.findViewById(R.id.tv_dialog_skustyle1);
        TextView status2 = (TextView) dialogView.findViewById(R.id.tv_dialog_skustyle2);
        //弹窗关闭时恢复箭头
        changeStatus.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeArrows(R.drawable.store_main_downward);
            }
        });
        //已上架
        status0.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mInfos.clear();
                skuListAdapter.notifyDataSetChanged();
                INDEX = 1;
                isFirstLoad=true;
                SKU_STATUS = 2;
                // The chosen filter applies to whichever tab is open.
                if (isTuanGou) {
                    refreshSkuList(SKU_STATUS);
                } else {
                    refreshMiaoShaSkuList(SKU_STATUS);
                }

                mStylesku.setText("已上架");
                changeStatus.dismiss();
            }
        });
        //已下架
        status1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mInfos.clear();
                INDEX = 1;
                isFirstLoad=true;
                skuListAdapter.notifyDataSetChanged();
                SKU_STATUS = 1;
                if (isTuanGou) {
                    refreshSkuList(SKU_STATUS);
                } else {
                    refreshMiaoShaSkuList(SKU_STATUS);
                }
                mStylesku.setText("已下架");
                changeStatus.dismiss();
            }
        });
        //全部商品
        status2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mInfos.clear();
                INDEX = 1;
                isFirstLoad=true;
                skuListAdapter.notifyDataSetChanged();
                SKU_STATUS = 0;
                if (isTuanGou) {
                    refreshSkuList(SKU_STATUS);
                } else {
                    refreshMiaoShaSkuList(SKU_STATUS);
                }
                mStylesku.setText("全部商品");
                changeStatus.dismiss();
            }
        });
    }

    /**
     * 筛选右侧的箭头变换方法
     *
     * @param resId
     */
    private void changeArrows(int resId) {
        Drawable rightDrawable = getResources().getDrawable(resId);
        // setCompoundDrawables draws with the drawable's bounds, so they are set to its minimum
        // size first. With empty bounds the arrow would not show.
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        mStylesku.setCompoundDrawables(null, null, rightDrawable, null);
    }

    //Item点击事件
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // Opens the edit screen for the tapped row, passing only its skuCode.
        Intent intent = new Intent(GroupBuyAndSeckillActivity.this, EditTgOrMsSkuActivity.class);
        intent.putExtra("skuCode", mInfos.get(position).skuCode);
        startActivity(intent);
    }

    //删除item的操作
    @Override
    public void create(SwipeMenu menu) {
        // create "delete" item
        SwipeMenuItem deleteItem = new SwipeMenuItem(
                getApplicationContext());
        // set item background
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        // set item width
        deleteItem.setWidth(DensityUtil.dp2px(this, 90.0F));
        // set item title
        deleteItem.setTitle("删除");
        //item title fontsize
        deleteItem.setTitleSize(18);
        //item title font color
        deleteItem.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(deleteItem);

    }

    /**
     * index is not read: create adds a single delete item, so any menu click means delete. Nothing
     * is sent until the confirm button is pressed.
     */
    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {

        // Stored because the confirm button runs later. skuDel reads this index.
        delPosition = position;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_item, null);

        bt_ok = (Button) view.findViewById(R.id.btn_deldialog_yes);
        bt_no = (Button) view.findViewById(R.id.btn_deldialog_no);
        TextView dialogtext = (TextView) view.findViewById(R.id.tv_deledialog_text);
        dialogtext.setText("是否确定删除？");
        builder.setView(view);
        dialog = builder.create();
        // Back or an outside tap closes the dialog without a request, the same as the cancel
        // button.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                skuDel();
            }
        });
        // 取消按钮功能
        bt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }

    // 删除的请求
    private void skuDel() {
        // Picks the delete endpoint by the tab open now. The skuCode sent here is what processData
        // later uses to find the row to remove.
        if (isTuanGou) {
            AlbeVanApi.getDelSkuTogether(this.storeSid, mInfos.get(delPosition).skuCode, mDataCallback);
        } else {
            AlbeVanApi.getDelSkuLimit(this.storeSid, mInfos.get(delPosition).skuCode, mDataCallback);
        }
    }

    /********刷新*******/
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Any scroll-state change ends the first load, so from here an empty page no longer shows
        // the empty view.
        isFirstLoad=false;
        if (scrollState == SCROLL_STATE_IDLE) {
            int lastVisiblePosition = mListView.getLastVisiblePosition();

            // Fires only when the list comes to rest with its last row visible. For example, with
            // 10 rows loaded, last visible position 9 asks for the next page.
            if (lastVisiblePosition == mInfos.size() - 1) {
                // The previous page returned nothing, or none has come yet, so there is no next
                // page. INDEX is not advanced.
                if (tempList.size() == 0) {

                    ToastUtil.MyToast(getApplicationContext(), "已经到底了");
                    return;
                }

                // Keeps the current filter and tab. The new page is appended to mInfos in setData.
                INDEX++;
                if (isTuanGou) {
                    refreshSkuList(SKU_STATUS);
                } else {
                    refreshMiaoShaSkuList(SKU_STATUS);
                }

            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

    }

    @Override
    protected void onRestart() {
        // On return to this screen, reload from page 1 with the same filter and tab as a first
        // load, dropping the rows already loaded.
        mInfos.clear();
        INDEX = 1;
        isFirstLoad=true;
        if (isTuanGou) {
            refreshSkuList(SKU_STATUS);
        } else {
            refreshMiaoShaSkuList(SKU_STATUS);
        }
        // Android calls onStart right after onRestart, and its notifyDataSetChanged shows the
        // cleared list until the reply arrives.
        super.onRestart();
    }

    @Override
    protected void onStart() {


        // Built once over mInfos. On later starts only a redraw is needed, since rows change
        // through mInfos.
        if (skuListAdapter == null) {
            skuListAdapter = new SkuTogetherListAdapter(mInfos, this);
            mListView.setAdapter(skuListAdapter);
        } else {
            skuListAdapter.notifyDataSetChanged();
        }

        super.onStart();

    }
}
