/*
 * Shows a store's orders in a paged, pull-to-refresh list with five status tabs: all, awaiting
 * payment, awaiting delivery, awaiting receipt and completed. A tab click resets the paging state,
 * slides an indicator under the tab, recolors the tab labels and requests page one through
 * AlbeVanApi.getOrderList. Replies come back in processData, which drops replies for a tab no
 * longer shown, clears the list on the first reply of a new run, appends the page, advances
 * pageIndex and refreshes the five status counts. Pull-down and load-more run after a 2-second
 * delay on a Handler. A delivery-order reply, or RESULT_OK from the send-out screen, reloads the
 * current tab from page one.
 */
package org.albevan.aiyumen.merchant.logic.orders.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.constant.SourceConstant;
import org.albevan.aiyumen.merchant.common.http.AlbeVanApi;
import org.albevan.aiyumen.merchant.common.utils.systemutil.JsonUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.LogUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.ToastUtil;
import org.albevan.aiyumen.merchant.common.view.xlistview.XListView;
import org.albevan.aiyumen.merchant.logic.orders.adapter.OrderListAdapter;
import org.albevan.aiyumen.merchant.logic.orders.model.OrderList;
import org.albevan.aiyumen.merchant.logic.orders.model.OrderTotal;
import org.albevan.aiyumen.merchant.logic.orders.model.OrderUsers;

public class OrdersActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private ImageView mBtnBack;
    private TextView mTvTitle;
    /**
     * Backing list shared with whichever OrderListAdapter is set; processData appends each page to
     * it and clears it on the first reply of a new request run.
     */
    private ArrayList<OrderList> mDataList;
    /**
     * Read once in initView with null as the fallback argument, then sent with every list request.
     */
    private String storeSid;
    /** 适配器对象 */
    private OrderListAdapter listAdapter;
    /**
     * Last parsed list reply; pullData reads its totals, so it must be set before pullData runs.
     */
    private OrderUsers orderUsers;
    private LinearLayout ll_order_all;
    private TextView tv_menu_number;
    /**
     * Only the rows of the last list reply, not the whole list; onLoadMore checks its size to
     * decide whether to stop paging.
     */
    private ArrayList<OrderList> orderLists;
    private LinearLayout ll_order_01;
    private LinearLayout ll_order_02;
    private LinearLayout ll_order_03;
    private LinearLayout ll_order_04;
    private TextView tv_menu_number01;
    private TextView tv_menu_number02;
    private TextView tv_menu_number03;
    private TextView tv_menu_number04;

    /**
     * 获取的tv_menu 数组
     */
     int[] arrMenuTv = {R.id.tv_menu_name, R.id.tv_menu_name01,
            R.id.tv_menu_name02, R.id.tv_menu_name03, R.id.tv_menu_name04};
    /**
     * 获取 数量的tv_menu 数组
     */
     int[] arrNumberTv = {R.id.tv_menu_number, R.id.tv_menu_number01,
            R.id.tv_menu_number02, R.id.tv_menu_number03, R.id.tv_menu_number04};
    /**
     * 滑动的view
     */
    private View view_bow;
    /**
     * 获取到的位置 全部订单 0 待支付 1 待配送 2 待收货 3 成功 4
     */
    private int position;
    /**
     * Pull-to-refresh list whose refresh and load-more callbacks come to this activity as its
     * IXListViewListener.
     */
    private XListView lv_order_content;
    /**
     * 获取订单的状态 全部订单"allOrder",待支付"waitPay",待配送"waitDeliver"
     * 待收货"waitReceipt",完成订单"SUCCESS_TRANSACTION"
     */
    private String orderStatus = "allOrder";
    /**
     * Next page to request, starting at 1; e.g. after a tab click page 1 arrives, pageIndex
     * becomes 2, and the next load-more asks for page 2.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * 最大页数
     */
    private int maxPage;

    /**
     * 水平方向移动的距离
     */
    private int initialPosition;
    /**
     * Created in initListener and used only to delay refresh and load-more work by 2000 ms.
     */
    private Handler handler;
    private String TAG = "OrdersActivity===";
    /**
     * 是否已清空集合 为false时下次请求返回前先清空集合
     */
    private boolean flagClear = false;
    /**
     * ll_order and ll_no_order are shown one at a time: the list, or the empty view when the first
     * page of a run has no rows.
     */
    private LinearLayout ll_order;
    private LinearLayout ll_no_order;
    /**
     * 是否是第一次加载
     */
    private boolean isFirstLoad = true;

    /**
     * 控件点击事件
     */
    @Override
    protected void onClickEvent(View view) {
        // Each tab case resets pageIndex to 1, sets flagClear false so the next reply clears the
        // old rows, and sets isFirstLoad true so an empty first page shows the empty view.
        // orderStatus is set before getData so that processData accepts the reply. The index
        // mapping is ll_order_all 0, ll_order_02 1, ll_order_01 2, ll_order_03 3 and ll_order_04
        // 4.
        switch (view.getId()) {
            case R.id.title_btn_left:
                this.finish();
                break;
            case R.id.ll_order_all:
                pageIndex = 1;
                // The all tab rebuilds the adapter with "" as its third argument. The waitDeliver
                // tab passes "3", and the other tabs keep the current adapter. All of these share
                // mDataList.
                listAdapter = new OrderListAdapter(this, mDataList, "");
                lv_order_content.setAdapter(listAdapter);
                position = 0;
                flagClear = false;
                isFirstLoad = true;
                startTranslateAnimation(position);
                orderStatus = "allOrder";
                setTextViewForColor(R.id.tv_menu_name, R.id.tv_menu_number);
                getData(orderStatus);
                break;
            case R.id.ll_order_02:
                position = 1;
                flagClear = false;
                isFirstLoad = true;
                startTranslateAnimation(position);
                setTextViewForColor(R.id.tv_menu_name02, R.id.tv_menu_number01);
                orderStatus = "waitPay";
                pageIndex = 1;
                getData(orderStatus);
                break;
            case R.id.ll_order_01:
                listAdapter = new OrderListAdapter(this, mDataList, "3");
                lv_order_content.setAdapter(listAdapter);
                position = 2;
                flagClear = false;
                isFirstLoad = true;
                startTranslateAnimation(position);
                setTextViewForColor(R.id.tv_menu_name01, R.id.tv_menu_number02);
                orderStatus = "waitDeliver";
                pageIndex = 1;
                getData(orderStatus);
                break;
            case R.id.ll_order_03:
                position = 3;
                flagClear = false;
                isFirstLoad = true;
                startTranslateAnimation(position);
                setTextViewForColor(R.id.tv_menu_name03, R.id.tv_menu_number03);
                orderStatus = "waitReceipt";
                pageIndex = 1;
                getData(orderStatus);
                break;
            case R.id.ll_order_04:
                position = 4;
                flagClear = false;
                isFirstLoad = true;
                startTranslateAnimation(position);
                setTextViewForColor(R.id.tv_menu_name04, R.id.tv_menu_number04);
                orderStatus = "SUCCESS_TRANSACTION";
                pageIndex = 1;
                getData(orderStatus);
                break;
            default:
                break;
        }
    }

    /**
     * Slides the indicator from initialPosition to id fifths of the screen width. On a 1080 px
     * screen, bow_width is 216, so going from tab 0 to tab 3 animates x from 0 to 648.
     */
    private void startTranslateAnimation(int id) {
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view_bow
                .getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int bow_width = dm.widthPixels / 5;
        linearParams.leftMargin = 0;
        linearParams.rightMargin = 0;
        Animation translateIn = new TranslateAnimation(initialPosition,
                bow_width * id, 0, 0);
        translateIn.setDuration(300);
        // The view stays drawn at the end offset, but its layout position does not move, so the
        // start of the next animation comes from initialPosition.
        translateIn.setFillAfter(true);
        view_bow.startAnimation(translateIn);

        // Stored so that the next tab switch starts from where this animation ended, e.g. 648 for
        // tab 3 in the example above.
        initialPosition = bow_width * id;
    }

    /**
     * 设定布局
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_order_list);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        mTvTitle = (TextView) findViewById(R.id.title_textview);
        mBtnBack = (ImageView) findViewById(R.id.title_btn_left);
        lv_order_content = (XListView) findViewById(R.id.lv_order_content);
        ll_order_all = (LinearLayout) findViewById(R.id.ll_order_all);
        ll_order_01 = (LinearLayout) findViewById(R.id.ll_order_01);
        ll_order_02 = (LinearLayout) findViewById(R.id.ll_order_02);
        ll_order_03 = (LinearLayout) findViewById(R.id.ll_order_03);
        ll_order_04 = (LinearLayout) findViewById(R.id.ll_order_04);
        tv_menu_number = (TextView) findViewById(R.id.tv_menu_number);
        tv_menu_number01 = (TextView) findViewById(R.id.tv_menu_number01);
        tv_menu_number02 = (TextView) findViewById(R.id.tv_menu_number02);
        tv_menu_number03 = (TextView) findViewById(R.id.tv_menu_number03);
        tv_menu_number04 = (TextView) findViewById(R.id.tv_menu_number04);
        view_bow = findViewById(R.id.view_bow);
        ll_order = (LinearLayout) findViewById(R.id.ll_order);
        ll_no_order = (LinearLayout) findViewById(R.id.ll_no_order);
        storeSid = SharedPreferencesUtils.getString(this, "storeSid",null);
    }

    /**
     * 初始化控件的监听
     */
    @Override
    protected void initListener() {
        mBtnBack.setOnClickListener(this);
        ll_order_all.setOnClickListener(this);
        ll_order_01.setOnClickListener(this);
        ll_order_02.setOnClickListener(this);
        ll_order_03.setOnClickListener(this);
        ll_order_04.setOnClickListener(this);
        lv_order_content.setOnItemClickListener(this);
        lv_order_content.setPullLoadEnable(true);
        lv_order_content.setXListViewListener(this);
        handler = new Handler();
    }

    /**
     * 初始化
     */
    @Override
    protected void processLogic() {
        // initData runs first so that the adapter exists before any reply arrives.
        mTvTitle.setText(R.string.order_mine);
        mBtnBack.setBackgroundResource(R.drawable.btn_back);
        initData();
        int indx = 0;
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view_bow
                .getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The indicator is one fifth of the screen wide to match the five tabs; indx is 0, so its
        // left margin and initialPosition both start at 0.
        linearParams.width = dm.widthPixels / 5;
        linearParams.leftMargin = linearParams.width * indx;
        linearParams.rightMargin = linearParams.width * 5;
        initialPosition = linearParams.width * indx;
        // Loads the all tab at startup; the orderStatus field already holds "allOrder", so the
        // reply filter in processData accepts this reply.
        getTabData(indx, orderStatus);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mDataList = new ArrayList<OrderList>();
        listAdapter = new OrderListAdapter(this, mDataList, "");
        lv_order_content.setAdapter(listAdapter);
    }

    /**
     * 根据position获取网络数据
     */
    private void getTabData(int indx, String orderStatus) {
        // Maps a tab index to its status string and highlights that tab. It does not change the
        // orderStatus field, so the reply is only accepted when the field already matches, as at
        // startup.
        switch (indx) {
            case 0:
                // 全部
                position = 0;
                getData("allOrder");
                setTextViewForColor(R.id.tv_menu_name, R.id.tv_menu_number);
                break;
            case 1:
                // 待付款
                position = 1;
                getData("waitPay");
                setTextViewForColor(R.id.tv_menu_name01, R.id.tv_menu_number01);
                break;
            case 2:
                // 待配送
                position = 2;
                getData("waitDeliver");

                setTextViewForColor(R.id.tv_menu_name02, R.id.tv_menu_number02);
                break;
            case 3:
                // 待收货
                position = 3;

                getData("waitReceipt");

                setTextViewForColor(R.id.tv_menu_name03, R.id.tv_menu_number03);
                break;
            case 4:
                // 完成
                position = 4;

                getData("SUCCESS_TRANSACTION");
                setTextViewForColor(R.id.tv_menu_name04, R.id.tv_menu_number04);
                break;
            default:
                break;
        }
    }

    /**
     * 改变 字体颜色
     *
     * @param id
     * @param numId
     */
    private void setTextViewForColor(int id, int numId) {
        // Walks both id arrays, ten views in all. Only the ones matching id and numId turn orange;
        // e.g. (tv_menu_name03, tv_menu_number03) leaves the other eight black.
        int i = 0;
        for (i = 0; i < arrMenuTv.length; i++) {
            TextView view = (TextView) findViewById(arrMenuTv[i]);
            if (arrMenuTv[i] != id) {
                view.setTextColor(getResources().getColor(R.color.black));
            } else
                view.setTextColor(getResources().getColor(
                        R.color.text_color_orange));
        }
        for (i = 0; i < arrNumberTv.length; i++) {
            TextView view = (TextView) findViewById(arrNumberTv[i]);
            if (arrNumberTv[i] != numId) {
                view.setTextColor(getResources().getColor(R.color.black));
            } else
                view.setTextColor(getResources().getColor(
                        R.color.text_color_orange));
        }
    }

    /**
     * 网络请求业务
     */
    private void getData(String orderStatus) {
        // Sends the current pageIndex and pageSize. The call does not wait for the reply, so
        // processData sees whatever orderStatus and pageIndex hold when the reply arrives.
        AlbeVanApi.getOrderList(orderStatus, pageIndex, pageSize, storeSid,
                mDataCallback);

    }

    /**
     * 网络请求成功
     */
    @Override
    protected void processData(String data, RequestVo requestVo) {
        // Dispatches on the request URL string, which must match exactly, including the trailing
        // "?".
        switch (requestVo.requestUrl) {
            case "order/orderList?":
                // A late reply for another tab than the one now shown is dropped.
                if (!orderStatus.equals(requestVo.params.get("orderType"))) {
                    break;
                }
                // 新的一组请求的首次返回时先清空集合
                if (!flagClear) {
                    flagClear = true;
                    mDataList.clear();
                    LogUtil.e(TAG, "清空了集合");
                    listAdapter.notifyDataSetChanged();
                }

                // Each list reply replaces orderUsers and orderLists; pullData and onLoadMore read
                // these values.
                orderUsers = JsonUtil.jsonToEntity(
                        data, OrderUsers.class);
                orderLists = orderUsers.getList();

                // An empty page switches to the empty view only on the first page of a run. An
                // empty load-more page leaves the rows and pageIndex as they are, and the next
                // onLoadMore sees size 0 and stops.
                if (orderLists.size() <= 0 && isFirstLoad) {
                    ll_order.setVisibility(View.GONE);
                    ll_no_order.setVisibility(View.VISIBLE);
                } else {
                    mDataList.addAll(orderLists);
                    listAdapter.notifyDataSetChanged();
                    LogUtil.e(TAG, "当前第几页: " + pageIndex);
                    // pageIndex advances only when a page is appended, so an empty first page
                    // keeps it at 1.
                    pageIndex++;
                    ll_order.setVisibility(View.VISIBLE);
                    ll_no_order.setVisibility(View.GONE);
                }
                // The status counts refresh on every accepted list reply, including empty ones.
                pullData();
                break;
            case "order/deliveryOrder?":
                // After a delivery-order reply, the adapter's index is logged and the current tab
                // is reloaded from page one.
                LogUtil.e("适配器传过来的索引为：-----------------", listAdapter.getIndex());
                reLoadList();
                break;
            default:
                break;
        }
    }

    /**
     * Applies the same reset as a tab click but keeps the tab, the adapter and the indicator; the
     * next reply clears and refills the list.
     */
    private void reLoadList() {
        pageIndex = 1;
        flagClear = false;
        isFirstLoad = true;
        getData(orderStatus);
    }

    /**
     * 网络请求失败 或者错误
     */
    @Override
    protected void processMsg(String msg, RequestVo requestVo) {
        // Only shows the message; no paging state changes, so a retry asks for the same page.
        ToastUtil.MyToast(this, msg);

    }

    /**
     * 给各个状态赋值
     */
    private void pullData() {
        // Fills each count view by formatting order_tv_order_menu with that status total and
        // parsing the result as HTML. The views are number for all, 01 waitPay, 02 waitDeliver, 03
        // waitReceipt and 04 success.
        OrderTotal orderTotal = orderUsers.getTotalObj();
        tv_menu_number.setText(Html.fromHtml(String.format(getResources()
                .getString(R.string.order_tv_order_menu), orderTotal
                .getAllTotal() + "")));
        tv_menu_number01.setText(Html.fromHtml(String.format(getResources()
                .getString(R.string.order_tv_order_menu), orderTotal
                .getWaitPayTotal() + "")));
        tv_menu_number02.setText(Html.fromHtml(String.format(getResources()
                .getString(R.string.order_tv_order_menu), orderTotal
                .getWaitDeliverTotal() + "")));
        tv_menu_number03.setText(Html.fromHtml(String.format(getResources()
                .getString(R.string.order_tv_order_menu), orderTotal
                .getWaitReceiptTotal() + "")));
        tv_menu_number04.setText(Html.fromHtml(String.format(getResources()
                .getString(R.string.order_tv_order_menu), orderTotal
                .getSuccessTransactionTotal() + "")));
    }

    /**
     * 处理Item的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Gets the row through the parent at the clicked position and passes its order code under
        // the key "order_code".
        OrderList itemAtPosition = (OrderList) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, OrderInfoActivity.class);
        intent.putExtra("order_code",
                itemAtPosition.getOrderCode());
        startActivity(intent);
    }

    /**
     * Public so that other code can open logistics; the receiver must read the key "order_Code",
     * which differs in case from the key in onItemClick.
     */
    public void openLogistics(String order_code,String user_member_id) {
        Intent intent = new Intent(this,OrderLogisticsInfoActivity.class);
        intent.putExtra("order_Code",order_code);
        intent.putExtra("user_member_id",user_member_id);
        startActivity(intent);
    }

    /**
     * 打开配送页面
     */
    public void openSendOut(String order_code,String user_member_id) {
        Intent intent = new Intent(this,OrderSendOutActivity.class);
        intent.putExtra("order_Code",order_code);
        intent.putExtra("user_member_id",user_member_id);
        // A shipment there returns RESULT_OK, and onActivityResult reloads the current tab.
        startActivityForResult(intent, SourceConstant.REQUST_ORDER_SEND_OUT);
    }

    /**
     * Passes every touch event to the superclass unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ev.getAction();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onRefresh() {
        // After 2 s, clears the rows, restarts at page 1 and requests the current tab. onload then
        // stops the spinner at once, without waiting for the reply.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDataList.clear();
                listAdapter.notifyDataSetChanged();
                pageIndex = 1;
                getData(orderStatus);
                onload();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // Waits 2 s before deciding whether to load another page.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Marks later pages as not first, so an empty page does not replace the shown rows
                // with the empty view.
                isFirstLoad = false;
                // orderLists holds only the last page received, so an empty last page ends paging.
                // It stays null until a list response arrives; then the current page is asked for.
                if (orderLists != null && orderLists.size() == 0) {
                    lv_order_content.stopLoadMore();
                    ToastUtil.MyToast(getApplicationContext(), "没有更多数据了");
                } else {
                    // Requests pageIndex, which the last accepted reply has already advanced.
                    getData(orderStatus);
                    listAdapter.notifyDataSetChanged();
                    onload();
                }
            }
        }, 2000);
    }

    private void onload() {
        lv_order_content.stopRefresh();
        lv_order_content.stopLoadMore();
        // A new formatter is built on each call; the pattern has literal Chinese markers for the
        // year, month and day.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        lv_order_content.setRefreshTime(formatter.format(new Date(System.currentTimeMillis())));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the send-out request coming back with RESULT_OK reloads the list; a cancel leaves
        // the list as it is.
        if (requestCode == SourceConstant.REQUST_ORDER_SEND_OUT && resultCode == RESULT_OK) {
            reLoadList();
        }
    }

}
