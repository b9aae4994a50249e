/*
 * Shows one order's details for the current store and lets the merchant ship the order or open its
 * logistics screen. processLogic reads the order code from the launching intent, and getData
 * requests the detail. processData parses the response into orderDetail, keeps the member id and
 * fills the views through pullData. Shipping opens OrderSendOutActivity with the member id and
 * order code, and the detail is reloaded when that screen returns RESULT_OK or when a
 * delivery-order response arrives.
 */
package org.albevan.aiyumen.merchant.logic.orders.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.constant.SourceConstant;
import org.albevan.aiyumen.merchant.common.http.AlbeVanApi;
import org.albevan.aiyumen.merchant.common.utils.systemutil.JsonUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.LogUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.ToastUtil;
import org.albevan.aiyumen.merchant.common.view.MyScrollListView;
import org.albevan.aiyumen.merchant.logic.orders.adapter.OrderInfoLineAdapter;
import org.albevan.aiyumen.merchant.logic.orders.adapter.OrderInfoStatusListAdapter;
import org.albevan.aiyumen.merchant.logic.orders.model.AppDetailStr;
import org.albevan.aiyumen.merchant.logic.orders.model.OrderDetail;

public class OrderInfoActivity extends BaseActivity {
	private TextView mTvTitle;
	private ImageView mBtnBack;
	private MyScrollListView lv_orderinfo_sku,lv_order_info_status;
	private TextView tv_order_info_addressee_name,tv_order_info_addressee,tv_order_info_addressee_phone,tv_order_info_send_data,
	tv_order_info_order_code,tv_order_info_creat_time,tv_order_info_status,tv_order_info_pay_status,tv_order_info_memo,tv_order_info_total_price,
	tv_order_info_total_num,tv_freight_price;
	private Button btn_order_wait,btn_order_logistics;
	/**
	 * Null until the first detail response is parsed, and replaced on each reload.
	 */
	private OrderDetail orderDetail;
	private OrderInfoStatusListAdapter orderInfoStatusListAdapter;
	/**
	 * storeSid comes from shared preferences and orderCode from the intent. memberId is set from
	 * the parsed detail, so it stays null until a detail response has been handled.
	 */
	private String storeSid,orderCode,memberId;

	@Override
	protected void onClickEvent(View v) {
		// Dispatches on the clicked view id. Both child screens receive the member id and order
		// code under the keys user_member_id and order_Code, which OrderSendOutActivity reads.
		switch (v.getId()) {
			case R.id.title_btn_left:
				finish();
				break;
			case R.id.btn_order_wait://发货
				Intent sendOutIntent = new Intent(this,OrderSendOutActivity.class);
				sendOutIntent.putExtra("user_member_id",memberId);
				sendOutIntent.putExtra("order_Code",orderCode);
				// This request code is the one that onActivityResult checks before reloading.
				startActivityForResult(sendOutIntent, SourceConstant.REQUST_ORDER_SEND_OUT);
				break;
			case R.id.btn_order_logistics://物流信息
				Intent logisticsIntent = new Intent(this,OrderLogisticsInfoActivity.class);
				logisticsIntent.putExtra("user_member_id",memberId);
				logisticsIntent.putExtra("order_Code",orderCode);
				// Launched with request code 7, which onActivityResult does not check, so
				// returning from this screen never reloads the detail.
				startActivityForResult(logisticsIntent, 7);
				
				break;
		}
	}
	
	private void showDia(){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);  
		builder.setTitle("发货提示!");  
		builder.setMessage("请确认此订单已发货?");
		builder.setPositiveButton("是",new DialogInterface.OnClickListener() {  
			public void onClick(DialogInterface dialog, int which) {
				getSendData();
			}  
	    });
		builder.setNegativeButton("否",new DialogInterface.OnClickListener() {  
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}  
	    });
		builder.create().show();
	}

	@Override
	protected void initLayout() {
		// Sets the content view that the findViewById calls in initView need.
		setContentView(R.layout.activity_order_info);

	}

	@Override
	protected void initView() {
		mTvTitle = (TextView) findViewById(R.id.title_textview);
		mBtnBack = (ImageView) findViewById(R.id.title_btn_left);
		lv_orderinfo_sku = (MyScrollListView) findViewById(R.id.lv_orderinfo_sku);
		lv_order_info_status = (MyScrollListView) findViewById(R.id.lv_order_info_status);
		tv_order_info_addressee_name = (TextView) findViewById(R.id.tv_order_info_addressee_name);
		tv_order_info_addressee_phone = (TextView) findViewById(R.id.tv_order_info_addressee_phone);
		tv_order_info_addressee = (TextView) findViewById(R.id.tv_order_info_addressee);
		tv_order_info_send_data = (TextView) findViewById(R.id.tv_order_info_send_data);
		tv_order_info_order_code = (TextView) findViewById(R.id.tv_order_info_order_code);
		tv_order_info_creat_time = (TextView) findViewById(R.id.tv_order_info_creat_time);
		tv_order_info_status = (TextView) findViewById(R.id.tv_order_info_status);
		tv_order_info_pay_status = (TextView) findViewById(R.id.tv_order_info_pay_status);
		tv_order_info_memo = (TextView) findViewById(R.id.tv_order_info_memo);
		tv_order_info_total_price = (TextView) findViewById(R.id.tv_order_info_total_price);
		tv_order_info_total_num = (TextView) findViewById(R.id.tv_order_info_total_num);
		btn_order_wait = (Button) findViewById(R.id.btn_order_wait);
		btn_order_logistics = (Button) findViewById(R.id.btn_order_logistics);
		tv_freight_price = (TextView) findViewById(R.id.tv_freight_price);
		// Read with a null default, so if no store id was saved, the requests receive null.
		storeSid = SharedPreferencesUtils.getString(this, "storeSid", null);
		
	}

	@Override
	protected void initListener() {
		mBtnBack.setOnClickListener(this);
		btn_order_wait.setOnClickListener(this);
		btn_order_logistics.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		mTvTitle.setText(R.string.order_details);
		mBtnBack.setBackgroundResource(R.drawable.btn_back);
		Intent intent = getIntent();
		// Reads the key order_code with a lowercase c, unlike the order_Code key this screen puts
		// for its child screens.
		orderCode =  intent.getStringExtra("order_code");
		LogUtil.e("","orderCode==="+orderCode);
		getData();
		
	}
	private void getData() {
		// processData handles the response to this request in its order/orderDetail? case.
		AlbeVanApi.getOrderInfo(orderCode, storeSid, mDataCallback);
		
	}
	private void getSendData(){
		AlbeVanApi.getSendOrder(storeSid, orderCode, mDataCallback);
	}

	@Override
	protected void processData(String json, RequestVo reqVo) {
		// Switches on the request URL string; any URL other than these two cases is ignored.
		switch (reqVo.requestUrl) {
			case "order/orderDetail?":
				// The parsed result is used directly, so this case needs a non-null detail whose
				// address, order and price lists are present.
				orderDetail = JsonUtil.jsonToEntity(json,OrderDetail.class);
				memberId = orderDetail.getMemberId();
				pullData();
				lv_orderinfo_sku.setAdapter(new OrderInfoLineAdapter(this, orderDetail.getOrderLineDtoList()));
				break;
			case "order/deliveryOrder?":
				// After a delivery-order response the detail is requested again, so the status
				// text and buttons show the new state.
				getData();
				break;

		}

	}

	@Override
	protected void processMsg(String msg, RequestVo reqVo) {
		// Shows the message as a toast and leaves the views unchanged.
		ToastUtil.MyToast(this, msg);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the ship screen returns RESULT_OK, after a shipment; the details are reloaded so
		// status and buttons update.
		if (requestCode == SourceConstant.REQUST_ORDER_SEND_OUT && resultCode == RESULT_OK) {
			getData();
		}
	}
	
	private void pullData(){
		//收货人
			tv_order_info_addressee_name.setText(orderDetail.getAddressStr().get(0)+orderDetail.getAddressStr().get(1));
			tv_order_info_addressee.setText(orderDetail.getAddressStr().get(2)+orderDetail.getAddressStr().get(3));
			ArrayList<String> orderStr = orderDetail.getOrderStr();
			ArrayList<AppDetailStr> orderStrList = new ArrayList<AppDetailStr>();
			
			// Reads orderStr as consecutive pairs, so its length must be even. For example,
			// ["A","1","B","2"] becomes two rows, (A,1) and (B,2). With an odd length, get(j+1)
			// throws on the last step.
			for (int j = 0; j < orderStr.size(); j+=2) {
				AppDetailStr appDetailStr = new AppDetailStr(orderStr.get(j), orderStr.get(j+1));
				LogUtil.e("","orderStr[i]==="+orderStr.get(j));
				orderStrList.add(appDetailStr);
			}
			// A new adapter is built on every load, so a reload replaces the list instead of
			// adding to it.
			orderInfoStatusListAdapter = new OrderInfoStatusListAdapter(this, orderStrList);
			lv_order_info_status.setAdapter(orderInfoStatusListAdapter);
			// Only priceStr index 1 is shown, so that list needs at least two entries.
			tv_freight_price.setText(orderDetail.getPriceStr().get(1));
			tv_order_info_total_price.setText(" ￥"+orderDetail.getTotalPrice());
			tv_order_info_total_num.setText("共 "+orderDetail.getSkuNum()+" 件");
			// Visibility is set on every load. Only status "3" shows the ship button and only "5"
			// shows the logistics button; any other status, including null, hides both.
			if("3".equals(orderDetail.getOrderStatus())){
				btn_order_wait.setVisibility(View.VISIBLE);
			}else{
				btn_order_wait.setVisibility(View.GONE);
			}
			if("5".equals(orderDetail.getOrderStatus())){
				btn_order_logistics.setVisibility(View.VISIBLE);
			}else{
				btn_order_logistics.setVisibility(View.GONE);
			}
	}
}
