/*
 * Shows the store's income totals, requested from "settle/myIncome?", and labels the kind of
 * settlement account from "bank/myBank?". Both replies arrive in processData and are told apart by
 * reqVo.requestUrl. processLogic asks for income only, and setData asks for bank info after the
 * first income reply. Bank info is therefore fetched once per instance, while income is fetched
 * again on every onRestart. Row taps open list screens chosen by the saved store type, and the
 * account row goes to MyBankActivity or BindSettleAccountActivity according to the isEdit value
 * from the bank reply.
 */
package org.albevan.aiyumen.merchant.logic.myincome.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.http.AlbeVanApi;
import org.albevan.aiyumen.merchant.common.utils.systemutil.JsonUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.LogUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.StringUtils;
import org.albevan.aiyumen.merchant.logic.myincome.model.MyBankInfo;
import org.albevan.aiyumen.merchant.logic.myincome.model.MyIncomeInfo;

/**
 * 我的收入
 */
public class InComeActivity extends BaseActivity {

	private ImageView title_btn_left;
	private TextView title_textview,tv_my_income_account;
	private RelativeLayout rel_myincome_unbalance, rel_myincome_balance,rel_myincome_apply,rel_myincome_mybank;
	private TextView tv_myincome_apply, tv_myincome_nosolve, tv_myincome_solveok;
	/**
	 * Passed as "incomestatus": 1 for unsettled, 2 for settlement applying, 3 for settled,
	 * matching the row comments in onClickEvent.
	 */
	private int settlementStatus;
	private Intent intent;
	private String mStoresid,mStoreType,isBind;
	/**
	 * Makes setData request bank info only after the first income reply.
	 */
	private boolean isFirst = true;

	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.title_btn_left:
			finish();
			break;
		case R.id.rel_myincome_unbalance:// 未结算金额
			settlementStatus =1;
			intent = new Intent();
			LogUtil.e("进入结算列表------list.toString()", mStoreType);
			// Store type "2" opens BalanceDetailActivity; any other value, including the empty
			// default, opens UnBalanceActivity.
			if(mStoreType.equals("2")){
				intent.setClass(this, BalanceDetailActivity.class);
			}else{
				intent.setClass(this, UnBalanceActivity.class);
			}
			intent.putExtra("incomestatus",settlementStatus);
			startActivity(intent);
			break;
		case R.id.rel_myincome_apply:// 结算申请中
			settlementStatus =2;
			intent = new Intent();
			// The applying and settled rows share one target per store type and differ only in the
			// incomestatus extra.
			if(mStoreType.equals("2")){
				intent.setClass(this, ProviderBalanceActivity.class);
			}else{
				intent.setClass(this, BalanceActivity.class);
			}
			intent.putExtra("incomestatus",settlementStatus);
			startActivity(intent);
			break;
		case R.id.rel_myincome_balance:	// 已结算
			settlementStatus =3;
			intent = new Intent();
			if(mStoreType.equals("2")){
				intent.setClass(this, ProviderBalanceActivity.class);
			}else{
				intent.setClass(this, BalanceActivity.class);
			}
			intent.putExtra("incomestatus",settlementStatus);
			startActivity(intent);
			break;
		case R.id.rel_myincome_mybank:// 结算账户
			enterBank();
			break;

		default:
			break;
		}
	}
	/**
	 * Only the exact value "n" opens MyBankActivity. isBind stays null until the bank reply
	 * arrives, so an early tap, or any other value, opens BindSettleAccountActivity.
	 */
	private void enterBank() {
		if("n".equals(isBind)){
			startActivity(new Intent(InComeActivity.this, MyBankActivity.class));
		}else{
			startActivity(new Intent(InComeActivity.this, BindSettleAccountActivity.class));
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_myincome);
		mStoresid = SharedPreferencesUtils.getString(InComeActivity.this, "storeSid", "");
		mStoreType = SharedPreferencesUtils.getString(InComeActivity.this,"STORE_TYPE", "");
		LogUtil.e("", "mStoreType ======"+mStoreType);
	}

	@Override
	protected void initView() {
		tv_myincome_apply = (TextView) findViewById(R.id.tv_myincome_apply);
		tv_myincome_nosolve = (TextView) findViewById(R.id.tv_myincome_nosolve);
		tv_myincome_solveok = (TextView) findViewById(R.id.tv_myincome_solveok);
		title_btn_left =  (ImageView) findViewById(R.id.title_btn_left);
		title_textview = (TextView) findViewById(R.id.title_textview);
		rel_myincome_unbalance = (RelativeLayout) findViewById(R.id.rel_myincome_unbalance);
		rel_myincome_balance = (RelativeLayout) findViewById(R.id.rel_myincome_balance);
		rel_myincome_apply = (RelativeLayout) findViewById(R.id.rel_myincome_apply);
		rel_myincome_mybank = (RelativeLayout) findViewById(R.id.rel_myincome_mybank);
		tv_my_income_account = (TextView) findViewById(R.id.tv_my_income_account);
	}

	@Override
	protected void initListener() {
		title_btn_left.setOnClickListener(this);
		rel_myincome_mybank.setOnClickListener(this);
		rel_myincome_balance.setOnClickListener(this);
		rel_myincome_unbalance.setOnClickListener(this);
		rel_myincome_apply.setOnClickListener(this);
	}
	@Override
	protected void processLogic() {
		title_textview.setText("我的收入");
		title_btn_left.setBackgroundResource(R.drawable.btn_back);
		getData();
	}

	private void getData() {
		AlbeVanApi.getMyIncome(mStoresid,mDataCallback);
	}

	@Override
	protected void processData(String data, RequestVo reqVo) {
		// Cases match the request path strings exactly; a reply for any other path is ignored.
		switch (reqVo.requestUrl) {
		case "settle/myIncome?":
			setData(data);
			break;
		case "bank/myBank?":
			MyBankInfo bankInfo = JsonUtil.jsonToEntity(data, MyBankInfo.class);
			// An empty or unreadable reply leaves isBind and the label as they are.
			if(bankInfo == null){
				break;
			}
			isBind = bankInfo.isEdit;
			// Label priority is Alipay, then WeChat, then bank. An empty or null field counts as
			// absent.
			if(!StringUtils.isEmpty(bankInfo.alipayAccount)){
				tv_my_income_account.setText("支付宝");
			}else if(!StringUtils.isEmpty(bankInfo.wechatAccount)){
				tv_my_income_account.setText("微信");
			}else if(!StringUtils.isEmpty(bankInfo.bankName)){
				tv_my_income_account.setText("银行卡");
			}else{
				tv_my_income_account.setText("结算账户");
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void processMsg(String msg, RequestVo reqVo) {
	}
	/**
	 * Amounts are shown as the server sent them, with no formatting. The isFirst check chains the
	 * bank request behind the first income reply, so later refreshes from onRestart update the
	 * amounts but not the account label.
	 */
	private void setData(String json) {
		MyIncomeInfo incomeInfo = JsonUtil.jsonToEntity(json, MyIncomeInfo.class);
		tv_myincome_apply.setText(incomeInfo.balanceApply.amount);
		tv_myincome_nosolve.setText(incomeInfo.unBalance.amount );
		tv_myincome_solveok.setText(incomeInfo.balance.amount);
		if(isFirst){//第一次获取账户信息
			isFirst = false;
			getMyBank();
		}
	}
	private void getMyBank() {
		AlbeVanApi.getMyBank(mStoresid, mDataCallback);
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onRestart() {
		// Refetches income each time the screen comes back to the front, for example after
		// returning from a binding screen.
		getData();
		super.onRestart();
	}

}
