/*
 * Shows a read-only page of store details taken from a PersonInfo passed in the launching Intent
 * under "UserStoreInfo". Under the details is a hint line whose last phrase is underlined and
 * clickable; tapping it opens a dialog that offers to dial the contact phone saved in shared
 * preferences. The BaseActivity hooks split the work: initLayout reads the preferences, initView
 * finds the views and builds the dialog, initListener wires the back button and link handling, and
 * processLogic fills the title, the hint and the fields. Messages passed to processMsg appear as
 * toasts.
 */
package org.albevan.aiyumen.merchant.logic.setting.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.http.AlbeVanApi;
import org.albevan.aiyumen.merchant.common.utils.imageutil.MyImageLoader;
import org.albevan.aiyumen.merchant.common.utils.systemutil.DialUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.ToastUtil;
import org.albevan.aiyumen.merchant.logic.setting.model.PersonInfo;

public class UserInfoActivity extends BaseActivity implements TextView.OnEditorActionListener{

	
	private TextView tv_setting_shop_name;
	private TextView tv_setting_shop_people_name;
	private TextView tv_setting_shop_phone;
	private TextView tv_setting_shop_type;
	private ImageView iv_setting_shop_photo;
	private TextView tv_setting_shop_disc;
	private TextView tv_setting_shop_area;
	private TextView tv_setting_shop_open_time;
	
	private TextView tv_userinfo_contact;
	private ImageView title_btn_left;
	private TextView title_textview;

	/**
	 * Read from shared preferences under "storeSid", with "" as the default when the key is
	 * missing.
	 */
	private String mStoreSid;
	/**
	 * Read under "phone" and used both in the dialog text and as the number to dial.
	 */
	private String contactPhone;
	
	/**
	 * Built once in initView and reused each time the contact phrase is tapped.
	 */
	private AlertDialog dialog;


	private PersonInfo userStoreInfo;
	
	private Button bt_ok;
	private Button bt_no;
	/**
	 * The keyword phrase searched for in getClickableSpan sits at the very end of this text, and
	 * the span offsets there depend on that.
	 */
	private String text="温馨提示：您的店铺信息如有变更，请联系客服";

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.title_btn_left:
				finish();
				break;
		}
	}
		

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_setting_info);
		// Both preference reads happen here, so initView can already put contactPhone into the
		// dialog text.
		mStoreSid = SharedPreferencesUtils.getString(this, "storeSid", "");
		contactPhone = SharedPreferencesUtils.getString(this, "phone", "");
	}
	
	@Override
	protected void initView() {
		tv_setting_shop_name = (TextView) findViewById(R.id.tv_setting_shop_name);
		tv_setting_shop_people_name = (TextView) findViewById(R.id.tv_setting_shop_people_name);
		tv_setting_shop_phone = (TextView) findViewById(R.id.tv_setting_shop_phone);
		tv_setting_shop_type = (TextView) findViewById(R.id.tv_setting_shop_type);
		iv_setting_shop_photo = (ImageView) findViewById(R.id.iv_setting_shop_photo);
		tv_setting_shop_disc = (TextView) findViewById(R.id.tv_setting_shop_disc);
		tv_setting_shop_area = (TextView) findViewById(R.id.tv_setting_shop_area);
		tv_setting_shop_open_time = (TextView) findViewById(R.id.tv_setting_shop_open_time);
		tv_userinfo_contact = (TextView) findViewById(R.id.tv_userinfo_contact);
		
		title_btn_left = (ImageView) findViewById(R.id.title_btn_left);	
		title_textview =  (TextView) findViewById(R.id.title_textview);	
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.dialog_item, null);
		bt_ok = (Button) view.findViewById(R.id.btn_deldialog_yes);
		bt_no = (Button) view.findViewById(R.id.btn_deldialog_no);
		TextView tv_deledialog =  (TextView) view.findViewById(R.id.tv_deledialog_text);
		// Fixes the phone number into the dialog text once. A phone value that changes later is
		// still dialled in customerService, but the text keeps the old number.
		tv_deledialog.setText("是否联系客服\n"+contactPhone);
		builder.setView(view);
		dialog = builder.create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
	}

	@Override
	protected void initListener() {
		title_btn_left.setOnClickListener(this);
		// Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan.
		tv_userinfo_contact.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	protected void processLogic() {
		title_btn_left.setBackgroundResource(R.drawable.btn_back);
		title_textview.setText("店铺信息");
		tv_userinfo_contact.setText(getClickableSpan());
		// setData reads fields of this object directly, so the launching Intent must carry a
		// PersonInfo under this key.
		userStoreInfo = (PersonInfo) getIntent().getSerializableExtra("UserStoreInfo");
		setData();
		
	}
	
	private void setData(){

		tv_setting_shop_name.setText(userStoreInfo.storeName);
		tv_setting_shop_people_name.setText(userStoreInfo.storeOwnerName);
		tv_setting_shop_phone.setText(userStoreInfo.telephone);
		tv_setting_shop_type.setText(userStoreInfo.storeCategoryName);
		// A null or empty image URL shows the error drawable instead of loading an image.
		if(!"".equals(userStoreInfo.storeImage) && userStoreInfo.storeImage != null){
			MyImageLoader.displayImage(userStoreInfo.storeImage, iv_setting_shop_photo);
		}else{
			iv_setting_shop_photo.setBackgroundResource(R.drawable.error_img);
		}

		tv_setting_shop_disc.setText(userStoreInfo.description);
		tv_setting_shop_area.setText(userStoreInfo.storeAddress);
		tv_setting_shop_open_time.setText(userStoreInfo.openTime);
	}

	private void getUserInfo(){
		// Sends the stored store sid, and the shared mDataCallback to receive the reply, to the
		// API request.
		AlbeVanApi.getUserInfo(mStoreSid, mDataCallback);
	}

	// Underlines the contact phrase at the end of the hint and makes it open the customer service dialog
	private SpannableString getClickableSpan() {
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customerService();
			}
		};
        String tag="联系客服";
        int keywordIndex = text.indexOf(tag);
        int keywordLength = tag.length();
        // Wraps only the keyword in underline and colour tags and keeps the text before and after
        // it unchanged.
        String st = text.substring(0, keywordIndex)
                + "<u><font color=#109aff>"
                + text.substring(keywordIndex, keywordIndex + keywordLength) + "</font></u>"
                + text.substring(keywordIndex + keywordLength, text.length());
        @SuppressWarnings("deprecation")
		Spanned sp = Html.fromHtml(st);
        SpannableString ss = new SpannableString(sp);
        // Html.fromHtml removes the tags, so the plain text keeps its original length. The keyword
        // is 4 characters long and ends the text, so text.length()-4 up to text.length() covers
        // exactly the keyword.
        ss.setSpan(new Clickable(l), text.length() - 4, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
	}

	private void customerService(){

		// The dialog is shown first and its buttons are wired afterwards. Each tap sets new
		// listeners on the same buttons, replacing the ones set on earlier taps.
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
				// DialUtil builds the Intent for contactPhone and the dialog closes after that
				// activity starts.
				startActivity(dialUtil.getTel(contactPhone));
				dialog.dismiss();
			}
		});
	}

	/**
	 * Adapts a plain click listener to a text span, so tapping the span text calls the listener
	 * given in the constructor.
	 */
	public class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
            // Redraws the view after the click so any change in the span's look is shown.
            v.invalidate();
        }
    }

	@Override
	protected void processData(String data, RequestVo requestVo) {

	}
	
	@Override
	protected void processMsg(String msg, RequestVo requestVo) {
		ToastUtil.MyToast(this, msg);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the Done action hides the soft keyboard for the focused window and consumes the
		// event. Any other action returns false and is left to the default handling.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(UserInfoActivity.this.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			return true;
		}
		return false;
	}

}
