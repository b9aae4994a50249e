/*
 * Collects an account name and a real name and binds them as an Alipay or WeChat settlement
 * account, the kind chosen by the "isBindZFB" extra. initLayout reads that extra, plus the store
 * sid and contact phone from SharedPreferences. initView needs those values already set, because
 * it picks the icon and writes the phone into the customer-service dialog. submit validates the
 * fields and sends the request through mDataCallback. A success reply lands in processData, which
 * opens MyBankActivity and closes this screen, while a reply message is shown as a toast.
 */
package org.albevan.aiyumen.merchant.logic.myincome.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.http.AlbeVanApi;
import org.albevan.aiyumen.merchant.common.utils.systemutil.DialUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.StringUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.ToastUtil;

/***
 * 绑定支付宝或者微信
 */
public class BindZfbOrWxActivity extends BaseActivity {

	private ImageView title_btn_left;
	private TextView title_textview;
	private ImageView iv_bing_account_icon;
	private EditText et_bing_account_title;//支付宝或微信帐号
	private EditText et_bing_account_real_name;//支付宝或微信真实姓名
	private TextView tv_mybank_contactservice;
	private Button btn_bind_submit;
	private boolean isBindZFB;
	private AlertDialog dialog;
	private Button bt_ok, bt_no;
	private String mStoresid,contactPhone;
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_bing_account_zgb_wx);

		// Defaults to true, so an intent without the extra binds Alipay.
		isBindZFB = getIntent().getBooleanExtra("isBindZFB", true);
		mStoresid = SharedPreferencesUtils.getString(this, "storeSid", "");
		contactPhone = SharedPreferencesUtils.getString(BindZfbOrWxActivity.this,"phone","");
	}

	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.tv_mybank_contactservice:
			customerService();
			break;
		case R.id.btn_bind_submit:
			submit();
			break;
		case R.id.title_btn_left:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Both fields are trimmed, so whitespace-only input counts as empty. The title is checked
	 * first, so when both fields are empty only the account-name toast appears. Alipay sends type
	 * code "1" through getAddZfb and WeChat sends "2" through getAddWX, both with the same store
	 * sid.
	 */
	private void submit() {
		String title = et_bing_account_title.getText().toString().trim();
		String name = et_bing_account_real_name.getText().toString().trim();
		if(StringUtils.isEmpty(title)){
			ToastUtil.MyToast(BindZfbOrWxActivity.this, "请输入帐户名");
		}else if(StringUtils.isEmpty(name)){
			ToastUtil.MyToast(BindZfbOrWxActivity.this, "请输入真实姓名");
		}else if(isBindZFB){
			AlbeVanApi.getAddZfb(mStoresid, "1", title, name, mDataCallback);
		}else{
			AlbeVanApi.getAddWX(mStoresid, "2", title, name, mDataCallback);
		}
	}

	/**
	 * Shows the dialog built in initView and sets fresh listeners on its buttons on every call,
	 * replacing the previous ones. Confirming starts the intent that DialUtil builds from
	 * contactPhone, then closes the dialog.
	 */
	private void customerService() {
		dialog.show();
		final DialUtil dialUtil = new DialUtil(this);
		bt_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(dialUtil.getTel(contactPhone));
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void initView() {
		title_btn_left =  (ImageView) findViewById(R.id.title_btn_left);
		title_textview = (TextView) findViewById(R.id.title_textview);
		iv_bing_account_icon = (ImageView) findViewById(R.id.iv_bing_account_icon);
		et_bing_account_title = (EditText) findViewById(R.id.et_bing_account_title);
		et_bing_account_real_name = (EditText) findViewById(R.id.et_bing_account_real_name);
		tv_mybank_contactservice = (TextView) findViewById(R.id.tv_mybank_contactservice);
		btn_bind_submit = (Button) findViewById(R.id.btn_bind_submit);

		if(isBindZFB){
			iv_bing_account_icon.setImageResource(R.drawable.icon_zfb);
		}else{
			iv_bing_account_icon.setImageResource(R.drawable.icon_wx);
		}
		// 拨打客服电话
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.dialog_item, null);
		bt_ok = (Button) view.findViewById(R.id.btn_deldialog_yes);
		bt_no = (Button) view.findViewById(R.id.btn_deldialog_no);
		TextView tv_deledialog = (TextView) view.findViewById(R.id.tv_deledialog_text);
		// contactPhone comes from initLayout; if none was saved, the dialog shows only the prompt
		// line.
		tv_deledialog.setText("是否联系客服\n" +contactPhone );

		builder.setView(view);
		dialog = builder.create();
		// Besides the cancel button, the dialog can be closed with the back key or by touching
		// outside it.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
	}

	@Override
	protected void initListener() {
		title_btn_left.setOnClickListener(this);
		btn_bind_submit.setOnClickListener(this);
		tv_mybank_contactservice.setOnClickListener(this);
	}


	@Override
	protected void processLogic() {
		title_textview.setText("结算账户");
		title_btn_left.setBackgroundResource(R.drawable.btn_back);

	}
	@Override
	protected void processData(String data, RequestVo reqVo) {
		// Any success reply is treated as a completed bind; data and reqVo are not inspected.
		startActivity(new Intent(BindZfbOrWxActivity.this,MyBankActivity.class));
		finish();
	}

	@Override
	protected void processMsg(String msg, RequestVo reqVo) {
		ToastUtil.MyToast(this, msg);
	}
}
