/*
 * Shows the store's bound settlement account. processLogic requests "bank/myBank?" with the saved
 * store sid, and setData fills the three text views from the reply, masking the card number or
 * account. The customer-service row opens a confirm dialog built in initView, whose confirm button
 * opens the dialer with a fixed number. The back arrow starts InComeActivity before finishing,
 * instead of only finishing.
 */
package org.albevan.aiyumen.merchant.logic.myincome.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.http.AlbeVanApi;
import org.albevan.aiyumen.merchant.common.utils.systemutil.DialUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.JsonUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.StringUtils;
import org.albevan.aiyumen.merchant.logic.myincome.model.MyBankInfo;

/**
 * 结算账户信息
 */
public class MyBankActivity extends BaseActivity {

	private ImageView title_btn_left;
	private TextView title_textview;
	private TextView tv_mybank_contactservice, my_bankcard_bank_name,my_bankcard_user_name,my_bankcard_card_number;
	private AlertDialog dialog;
	private Button bt_ok, bt_no;
	/**
	 * Read from SharedPreferences in initLayout, with an empty default, before processLogic sends
	 * it.
	 */
	private String storesid;

	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.title_btn_left:
			// Starts InComeActivity and then finishes, rather than only finishing.
			startActivity(new Intent(MyBankActivity.this, InComeActivity.class));
			finish();
			break;
		case R.id.tv_mybank_contactservice:
			customerService();
			break;
		default:
			break;
		}
	}
	/**
	 * Listeners are set anew on each call, replacing earlier ones; cancelling only dismisses the
	 * dialog.
	 */
	private void customerService() {
		dialog.show();
		new DialUtil(this);
		bt_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in. The user still has to
				// place the call, so no call permission is needed.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")));
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_mybank);
		storesid = SharedPreferencesUtils.getString(MyBankActivity.this, "storeSid", "");
	}

	@Override
	protected void initView() {
		title_btn_left =  (ImageView) findViewById(R.id.title_btn_left);
		title_textview = (TextView) findViewById(R.id.title_textview);
		tv_mybank_contactservice = (TextView) findViewById(R.id.tv_mybank_contactservice);
		my_bankcard_bank_name = (TextView) findViewById(R.id.my_bankcard_bank_name); // 银行卡
		my_bankcard_user_name = (TextView) findViewById(R.id.my_bankcard_user_name); // 用户信息姓名等
		my_bankcard_card_number = (TextView) findViewById(R.id.my_bankcard_card_number); // 银行卡号码

		// 拨打客服电话
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.dialog_item, null);
		bt_ok = (Button) view.findViewById(R.id.btn_deldialog_yes);
		bt_no = (Button) view.findViewById(R.id.btn_deldialog_no);
		TextView tv_deledialog = (TextView) view.findViewById(R.id.tv_deledialog_text);
		tv_deledialog.setText("是否联系客服\n400-0000-000");

		builder.setView(view);
		dialog = builder.create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
	}

	@Override
	protected void initListener() {
		title_btn_left.setOnClickListener(this);
		tv_mybank_contactservice.setOnClickListener(this);
	}


	@Override
	protected void processLogic() {
		title_textview.setText("结算账户");
		title_btn_left.setBackgroundResource(R.drawable.btn_back);
		requestData();
	}

	private void requestData() {
		AlbeVanApi.getMyBank(storesid,mDataCallback);
	}

	@Override
	protected void processData(String data, RequestVo reqVo) {
		// Only the bank reply is handled; other paths are ignored, and processMsg shows nothing.
		switch(reqVo.requestUrl){
		case "bank/myBank?":
			setData(data);
			break;

		default:
			break;
		}
	}
	@Override
	protected void processMsg(String msg, RequestVo reqVo) {
	}

	/**
	 * A null result from jsonToEntity leaves all three views unchanged.
	 */
	private void setData(String json) {
		MyBankInfo bankInfo = JsonUtil.jsonToEntity(json, MyBankInfo.class);
		if(bankInfo != null){
			// Branch order is card, then Alipay; the WeChat branch runs whenever both cardNo and
			// alipayAccount are empty or null.
			String numberAccount = bankInfo.cardNo;
			if(!StringUtils.isEmpty(numberAccount)){//银行卡
				// Bank name and card holder share one line, separated by five spaces.
				my_bankcard_bank_name.setText( bankInfo.bankName + "     "+bankInfo.cardHolder);
				String card ;
				// The mask keeps the first 4 and last 3 characters around ten asterisks; a number
				// shorter than 4 characters is shown as it is. For example, a 16-digit number shows
				// 4 + 10 + 3 = 17 characters; the shown length does not depend on the real length.
				card = numberAccount.length() < 4 ? numberAccount : numberAccount.substring(0, 4)
						+ "**********"
						+ numberAccount.substring(numberAccount.length()-3,numberAccount.length());
				my_bankcard_card_number.setText(card);
			}else if(!StringUtils.isEmpty(bankInfo.alipayAccount)){//支付宝
				// Keeps the first 3 and last 3 characters around three asterisks; an 11-character
				// account, for example, shows as 3 + 3 + 3 = 9 characters.
				String ali = bankInfo.alipayAccount.substring(0, 3)
						+ "***"
						+bankInfo.alipayAccount.substring(bankInfo.alipayAccount.length()-3, bankInfo.alipayAccount.length());
				my_bankcard_bank_name.setText("支付宝账户："+ ali );
				// In this branch the card-number view holds the holder's name instead.
				my_bankcard_card_number.setText("姓名：" + bankInfo.cardHolder);
			}else{//微信
				// Same 3-and-3 mask as the Alipay branch, applied to the WeChat account.
				String wx = bankInfo.wechatAccount.substring(0, 3)
						+ "***"
						+bankInfo.wechatAccount.substring(bankInfo.wechatAccount.length()-3, bankInfo.wechatAccount.length());
				my_bankcard_bank_name.setText("微信账号："+ wx);
				my_bankcard_card_number.setText("姓名：" + bankInfo.cardHolder);
			}
		}

	}
}
