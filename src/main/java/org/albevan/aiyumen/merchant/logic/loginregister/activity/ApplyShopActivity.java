/*
 * Runs the first step of a shop application. The merchant enters a phone number, requests an SMS
 * code, then submits the code for checking. getSmsCode and doNext send their requests through
 * AlbeVanApi with the shared mDataCallback. The replies return to processData, which tells them
 * apart by reqVo.requestUrl. The get-code reply supplies smsCodeBindingKey, so doNext does nothing
 * until it has arrived, and a passed check opens PerfectInfoActivity.
 */
package org.albevan.aiyumen.merchant.logic.loginregister.activity;

import android.content.DialogInterface;
import android.content.Intent;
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
import org.albevan.aiyumen.merchant.common.utils.systemutil.StringUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.TimeCount;
import org.albevan.aiyumen.merchant.common.utils.systemutil.ToastUtil;

/**
 * 功能描述：申请入驻页
 */
public class ApplyShopActivity extends BaseActivity implements TextView.OnEditorActionListener {
    private TextView tv_apply_contact;//联系客服
    private Button btn_apply_getcode, btn_apply_next;//获取验证码，下一步
    private EditText et_apply_phone, et_apply_code;//手机号，验证码
    private ImageView title_btn_left;//返回键
    private TextView title_textview;//标题
    /**
     * phone and smsCode are captured in doNext and smsCodeBindingKey in processData; all three are
     * forwarded as extras once the code check succeeds.
     */
    private String phone, smsCodeBindingKey, smsCode;
    /**
     * Created in processLogic and started only when a get-code request succeeds, so a failed
     * request does not start the countdown.
     */
    private TimeCount time;//验证码倒计时

    @Override
    protected void onClickEvent(View view) {
        // Views are matched by id, and each one is wired to this activity in initListener, so a
        // new button needs both a listener there and a case here.
        switch (view.getId()) {
            case R.id.title_btn_left://返回键
                finish();
                break;
            case R.id.tv_apply_contact://联系客服
                customerService();
                break;
            case R.id.btn_apply_getcode://获取验证码
                getSmsCode();
                break;
            case R.id.btn_apply_next://下一步
                doNext();
                break;

        }
    }

    /**
     * ----------------获取手机验证码
     */
    private void getSmsCode() {
        // This local copy is read on each tap. The phone field sent onward is set only in doNext,
        // so the next screen gets whatever number is typed when the code is checked.
        String phone = et_apply_phone.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtil.MyToast(ApplyShopActivity.this, "请输入您的手机号码");
            return;
        }
        // A successful reply comes back through processData under the getStoreApplySmsCode path.
        AlbeVanApi.getApplyShopSmscode(phone, SystemInfo.getMacAddress(this), mDataCallback);
    }

    /**
     * ------------------------进入下一步，信息填写页
     */
    private void doNext() {
        smsCode = et_apply_code.getText().toString().trim();
        phone = et_apply_phone.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtil.MyToast(this, R.string.login_phone_null);
            return;
        } else if (StringUtils.isEmpty(smsCode)) {
            ToastUtil.MyToast(this, R.string.login_code_null);
            return;
        }
        // With no binding key, no code request has succeeded yet, so the tap is ignored without a
        // message.
        if (StringUtils.isEmpty(smsCodeBindingKey)) {
            return;
        }
        // The typed code and the stored key are sent together, and a passed check is handled in
        // processData under the checkStoreApplySmsCode path.
        AlbeVanApi.getApplyShopCheckSmscode(phone, SystemInfo.getMacAddress(this), smsCodeBindingKey, smsCode, mDataCallback);
    }

    /**
     * --------------------联系客服
     */
    private void customerService() {
        final DialUtil dialUtil = new DialUtil(this);
        // Dials only after the user confirms. The number passed to getTel is the displayed one
        // without dashes, so both strings must change together.
        ToastUtil.showMessageOKCancel("是否联系客服\n400-0123-456", ApplyShopActivity.this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(dialUtil.getTel("4000123456"));
            }
        });
    }

    @Override
    protected void initLayout() {
        // Registers with AppManager's shared instance; ForgetPwdActivity and LoginActivity call
        // its killAllActivity after they succeed.
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_apply_open_shop);
    }

    @Override
    protected void initView() {
        title_btn_left = (ImageView) findViewById(R.id.title_btn_left);
        title_textview = (TextView) findViewById(R.id.title_textview);
        et_apply_phone = (EditText) findViewById(R.id.et_apply_phone);
        et_apply_code = (EditText) findViewById(R.id.et_apply_code);
        btn_apply_next = (Button) findViewById(R.id.btn_apply_next);
        btn_apply_getcode = (Button) findViewById(R.id.btn_apply_getcode);
        tv_apply_contact = (TextView) findViewById(R.id.tv_apply_contact);
    }

    @Override
    protected void initListener() {
        title_btn_left.setOnClickListener(this);
        btn_apply_next.setOnClickListener(this);
        tv_apply_contact.setOnClickListener(this);
        btn_apply_getcode.setOnClickListener(this);
        // Only the code field gets the editor listener, so the Done key submits from there.
        et_apply_code.setOnEditorActionListener(this);
    }

    @Override
    protected void processLogic() {
        title_btn_left.setBackgroundResource(R.drawable.btn_back);
        title_textview.setText("申请开店");
        // Keeps the get-code button so the countdown can act on it; it must exist before any
        // get-code reply reaches processData.
        time = new TimeCount(60000, 1000, btn_apply_getcode);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean flag = false;
        // Other actions return false, so their default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
//		  隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Hides the keyboard of the focused view, then takes the same path as the Next button.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            doNext();
            flag = true;
        }
        return flag;
    }

    @Override
    protected void processData(String data, RequestVo reqVo) {
        // Case labels must equal the request path exactly; an unmatched path falls through and is
        // ignored.
        switch (reqVo.requestUrl) {
            case "storeApply/getStoreApplySmsCode?"://获取手机验证码
                time.start();
                // The reply body itself is the binding key that doNext sends back with the typed
                // code.
                smsCodeBindingKey = data;
                break;
            case "storeApply/checkStoreApplySmsCode?"://下一步申请开店  验证手机验证码是否正确
                Intent intent = new Intent(ApplyShopActivity.this, PerfectInfoActivity.class);
                intent.putExtra("loginName", phone);
                intent.putExtra("smsCode", smsCode);
                intent.putExtra("smsCodeBindingKey", smsCodeBindingKey);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void processMsg(String msg, RequestVo reqVo) {
        ToastUtil.MyToast(ApplyShopActivity.this, msg);
    }

}
