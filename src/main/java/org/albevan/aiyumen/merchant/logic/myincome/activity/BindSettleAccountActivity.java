/*
 * Offers three ways to bind a settlement account. Tapping the Alipay or WeChat row opens
 * BindZfbOrWxActivity with the boolean extra "isBindZFB" set to true or false. Tapping the bank
 * row opens AddBankCardActivity, and the back arrow finishes the screen. initListener uses the
 * views that initView looked up, and processLogic only sets the title bar. No request is made, so
 * both reply handlers stay empty.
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
import org.albevan.aiyumen.merchant.common.utils.systemutil.AppManager;

/**
 * 绑定结算账户
 */
public class BindSettleAccountActivity extends BaseActivity {

	private ImageView title_btn_left;
	private TextView title_textview;
	private RelativeLayout rl_bing_zfb,rl_bing_wx,rl_bing_bank;
	/**
	 * Set only just before it is put into an intent, so it merely records the last row tapped.
	 */
	private boolean isBindZFB;

	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.title_btn_left:
			finish();
			break;
		case R.id.rl_bing_zfb:
			isBindZFB = true;
			Intent zfbIntent = new Intent(BindSettleAccountActivity.this,BindZfbOrWxActivity.class);
			// The key must match the one BindZfbOrWxActivity reads; that screen treats a missing
			// extra as true, meaning Alipay.
			zfbIntent.putExtra("isBindZFB", isBindZFB);
			startActivity(zfbIntent);
			break;
		case R.id.rl_bing_wx:
			isBindZFB = false;
			Intent wxIntent = new Intent(BindSettleAccountActivity.this,BindZfbOrWxActivity.class);
			wxIntent.putExtra("isBindZFB", isBindZFB);
			startActivity(wxIntent);
			break;
		case R.id.rl_bing_bank:
			// Bank binding goes to its own screen and carries no extra.
			startActivity(new Intent(BindSettleAccountActivity.this, AddBankCardActivity.class));
			break;

		default:
			break;
		}
	}


	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_bing_settle_account);
		AppManager.getInstance().addActivity(this);
	}

	@Override
	protected void initView() {
		title_btn_left =  (ImageView) findViewById(R.id.title_btn_left);
		title_textview = (TextView) findViewById(R.id.title_textview);
		rl_bing_zfb = (RelativeLayout) findViewById(R.id.rl_bing_zfb);
		rl_bing_wx = (RelativeLayout) findViewById(R.id.rl_bing_wx);
		rl_bing_bank = (RelativeLayout) findViewById(R.id.rl_bing_bank);
	}

	@Override
	protected void initListener() {
		title_btn_left.setOnClickListener(this);
		rl_bing_zfb.setOnClickListener(this);
		rl_bing_wx.setOnClickListener(this);
		rl_bing_bank.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		title_textview.setText("结算账户");
		title_btn_left.setBackgroundResource(R.drawable.btn_back);

	}
	@Override
	protected void processData(String data, RequestVo reqVo) {
	}

	@Override
	protected void processMsg(String msg, RequestVo reqVo) {
	}

}
