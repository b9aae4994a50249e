/*
 * Runs the first step of a password change: request an SMS code for the phone, then verify it.
 * getCheckCode sends the storeSid, the phone and the device MAC address. The reply text is kept in
 * forgetCode, and a 60-second countdown starts on the code button. doNext sends the typed code
 * with forgetCode, and once the server accepts it, VerifyUpdateActivity opens with both values.
 * Nothing is checked until a code request has succeeded in this screen, because doNext sends only
 * when forgetCode is set.
 */
package org.albevan.aiyumen.merchant.logic.setting.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.http.AlbeVanApi;
import org.albevan.aiyumen.merchant.common.utils.httputil.SystemInfo;
import org.albevan.aiyumen.merchant.common.utils.systemutil.AppManager;
import org.albevan.aiyumen.merchant.common.utils.systemutil.DialUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.StringUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.TimeCount;
import org.albevan.aiyumen.merchant.common.utils.systemutil.ToastUtil;

/**
 * 修改密码
 */
public class UpdatePwdActivity extends BaseActivity  implements TextView.OnEditorActionListener{

    private ImageView mBtnBack;
    private TextView mTvTitle;

    private EditText et_updatepwd_code;
    /**
     * Declared as a TextView and filled with the saved login name in processLogic; its text is
     * read as the phone number.
     */
    private TextView et_updatepwd_phone;
    private Button btn_updatepwd_getcode;
    private Button btn_updatepwd_next;
    private TextView tv_updatepwd_contact;
    private Button bt_ok;
    private Button bt_no;
    private String phone;
    private AlertDialog dialog;
    /**
     * The code as typed when doNext last sent a check; processData forwards this value when the
     * check succeeds.
     */
    private String code;
    private String mStoreNum;
    private String mPhone;
    private String mUserName;
    private TimeCount timeCount;
     private boolean isToggle = false;

    /**
     * Body of the code-request reply. It is sent back as the binding key with the check and passed
     * on to the next screen, and it is null until that reply arrives.
     */
    private String  forgetCode;

    private String storeSid;
    private String randomNumber;
    private ImageView iv_changepwd_show;


    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.title_btn_left:
                finish();
                break;
            case R.id.btn_updatepwd_getcode:
                //获取验证码
                getCheckCode();
                break;
            case R.id.tv_updatepwd_contact:
                //联系客服
                customerService();
                break;
            case R.id.btn_updatepwd_next:
                //下一步重置密码
                doNext();
                break;
        }
    }

    private void getCheckCode() {
        phone = et_updatepwd_phone.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtil.MyToast(this, R.string.phone_null);
        } else {
            //获取验证码
            AlbeVanApi.getUpdatePwdCheckCode(storeSid, phone, SystemInfo.getMacAddress(this), mDataCallback);
        }
    }

    private void customerService() {
        // The dialog text is fixed in initView; only the two button listeners are set here, on
        // every call.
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
                startActivity(dialUtil.getTel("4001234567"));
                dialog.dismiss();
            }
        });
    }

    private void doNext() {
        // Reads the field again instead of using the phone stored by getCheckCode, so the check
        // uses the number shown now.
        String phone = et_updatepwd_phone.getText().toString().trim();
         code = et_updatepwd_code.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            //手机号为空
            ToastUtil.MyToast(this, R.string.phone_null);
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.MyToast(this, "请输入验证码");

        } else {
            // Without forgetCode, that is before any code request has succeeded, the tap sends
            // nothing and shows no message.
            if(!StringUtils.isEmpty(forgetCode)){
                AlbeVanApi.getUpdatePwdCheckPhone(storeSid, phone, code, forgetCode, mDataCallback);

            }

        }

    }


    @Override
    protected void initLayout() {
        //添加Activity到堆栈
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_updatepwd);
        storeSid = SharedPreferencesUtils.getString(this, "storeSid", "");
        mStoreNum = SharedPreferencesUtils.getString(this, "storeNumber", "");
        mPhone = SharedPreferencesUtils.getString(this, "loginName", "");
        mUserName = SharedPreferencesUtils.getString(this, "userName", "");
    }

    @Override
    protected void initView() {
        et_updatepwd_phone = (TextView) findViewById(R.id.et_updatepwd_phone);
        et_updatepwd_code = (EditText) findViewById(R.id.et_updatepwd_code);
        btn_updatepwd_getcode = (Button) findViewById(R.id.btn_updatepwd_getcode);
        btn_updatepwd_next = (Button) findViewById(R.id.btn_updatepwd_next);
        tv_updatepwd_contact = (TextView) findViewById(R.id.tv_updatepwd_contact);
        mBtnBack = (ImageView) findViewById(R.id.title_btn_left);
        mTvTitle = (TextView) findViewById(R.id.title_textview);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_item, null);
        bt_ok = (Button) view.findViewById(R.id.btn_deldialog_yes);
        bt_no = (Button) view.findViewById(R.id.btn_deldialog_no);
        TextView textView = (TextView) view.findViewById(R.id.tv_deledialog_text);
        textView.setText("是否联系客服\n" + "400-1234-567");

        builder.setView(view);
        dialog = builder.create();
        dialog.setCancelable(true);
        // Back and outside taps dismiss the dialog without dialling.
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initListener() {
        mBtnBack.setOnClickListener(this);
        tv_updatepwd_contact.setOnClickListener(this);
        btn_updatepwd_next.setOnClickListener(this);
        btn_updatepwd_getcode.setOnClickListener(this);
        et_updatepwd_code.setOnEditorActionListener(this);
    }

    @Override
    protected void processLogic() {
        // 60000 ms in total with 1000 ms ticks, so 60 ticks drive btn_updatepwd_getcode; the count
        // is started only after a code request succeeds.
        timeCount = new TimeCount(60000L, 1000L, btn_updatepwd_getcode);
        mBtnBack.setBackgroundResource(R.drawable.btn_back);
        mTvTitle.setText("修改密码");
        et_updatepwd_phone.setText(mPhone);
    }


    @Override
    protected void processData(String data, RequestVo reqVo) {
        switch (reqVo.requestUrl) {
            case "updatePwd/getUpdatePwdSmsCode?"://获取验证码
                // The countdown starts only on a successful reply, so a failed request, which is
                // reported in processMsg, does not start it.
                timeCount.start();
                // Each new code request replaces the binding key, so the typed code is always
                // checked against the latest key.
                forgetCode = data;
                break;

            case "updatePwd/checkUpdatePwdSmsCode?"://验证手机重置密码

                // smsCode and smsCodeBindingKey are the extra names the next screen receives; this
                // screen stays open behind it.
                Intent intent = new Intent(this, VerifyUpdateActivity.class);
                intent.putExtra("smsCode", code);
                intent.putExtra("smsCodeBindingKey", forgetCode);
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void processMsg(String msg, RequestVo reqVo) {
        ToastUtil.MyToast(this,msg);
    }


    @Override
    protected void onDestroy() {
            isToggle = false;            super.onDestroy();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action is consumed; other actions return false and keep their default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // 隐藏键盘
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
            // Pressing Done submits the same way as the next button.
            doNext();
            return true;
        }
        return false;
    }
}
