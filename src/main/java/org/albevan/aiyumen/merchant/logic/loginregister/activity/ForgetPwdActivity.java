/*
 * Resets a forgotten password with two requests. getCheckCode asks AlbeVanApi for an SMS code for
 * the typed phone. submit then sends the phone, the typed code, the key returned with the code and
 * the new password. Both replies arrive in processData, keyed by reqVo.requestUrl: the first
 * starts the countdown and stores forgetCode, and the second clears the saved storeSid and returns
 * to LoginActivity. Any error message is shown by processMsg.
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
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.StringUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.TimeCount;
import org.albevan.aiyumen.merchant.common.utils.systemutil.ToastUtil;

/**
 * 功能描述：忘记密码设置页
 */
public class ForgetPwdActivity extends BaseActivity implements TextView.OnEditorActionListener {
    private TextView tv_forgetpwd_contact;//联系客服
    private Button btn_forgetpwd_getcode, btn_forgetpwd_sure;//获取验证码，确定
    private EditText et_forgetpwd_phone, et_forgetpwd_new_pwd, et_forgetpwd_code;//手机号，新密码，验证码
    private ImageView title_btn_left;//返回键
    private TextView title_textview;//标题
    /**
     * Set from the get-code reply body. It is not the code the user types, which submit reads from
     * et_forgetpwd_code.
     */
    private String forgetCode;//验证码码
    /**
     * Created in processLogic and started only when a code request succeeds.
     */
    private TimeCount timeCount;//验证码倒计时

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.title_btn_left://返回键
                finish();
                break;
            case R.id.tv_forgetpwd_contact://联系客服
                customerService();
                break;
            case R.id.btn_forgetpwd_getcode://获取验证码
                getCheckCode();
                break;
            case R.id.btn_forgetpwd_sure://确定
                submit();
                break;

        }
    }

    /**
     * -----------------点击获取验证码
     */
    private void getCheckCode() {
        // The phone is read again in submit, so it can be edited between requesting the code and
        // confirming.
        String phone = et_forgetpwd_phone.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtil.MyToast(ForgetPwdActivity.this, R.string.phone_null);
            return;
        }
//        修改密码
        AlbeVanApi.getForgetPwdCheckCode(phone, SystemInfo.getMacAddress(this), mDataCallback);
    }

    /**
     * ---------------------联系客服
     */
    private void customerService() {
        final DialUtil dialUtil = new DialUtil(this);
        // The dialled number is the displayed one without dashes; keep both strings in step.
        ToastUtil.showMessageOKCancel("是否联系客服\n" + "400-0123-456", ForgetPwdActivity.this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(dialUtil.getTel("4000123456"));
            }
        });
    }

    /**
     * -------------------完成验证密码，跳转登陆页
     */
    private void submit() {
        String phone = et_forgetpwd_phone.getText().toString().trim();
        String newPwd = et_forgetpwd_new_pwd.getText().toString().trim();
        String code = et_forgetpwd_code.getText().toString().trim();
        // Fields are checked in the order phone, code, new password, so only the first empty one
        // is reported. Only emptiness is checked; the six-character minimum is enforced in
        // LoginActivity.login.
        if (StringUtils.isEmpty(phone)) {
            ToastUtil.MyToast(ForgetPwdActivity.this, "请输入您的手机号码");
            return;
        } else if (StringUtils.isEmpty(code)) {
            ToastUtil.MyToast(ForgetPwdActivity.this, "请输入验证码");
            return;
        } else if (StringUtils.isEmpty(newPwd)) {
            ToastUtil.MyToast(ForgetPwdActivity.this, "请输入您的新密码");
            return;
        }
        // Without a key from a successful code request, the tap is ignored silently.
        if (StringUtils.isEmpty(forgetCode)) {
            return;
        }
        // Argument order matters: the typed code comes before the stored key, followed by the new
        // password.
        AlbeVanApi.getUpdateForgetPwd(phone, SystemInfo.getMacAddress(this), code, forgetCode, newPwd, mDataCallback);
    }

    @Override
    protected void initLayout() {
        // Registers with AppManager so the killAllActivity calls made after a reset or login
        // include this screen.
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_forgetpwd);
    }

    @Override
    protected void initView() {
        title_btn_left = (ImageView) findViewById(R.id.title_btn_left);
        title_textview = (TextView) findViewById(R.id.title_textview);
        et_forgetpwd_phone = (EditText) findViewById(R.id.et_forgetpwd_phone);
        et_forgetpwd_new_pwd = (EditText) findViewById(R.id.et_forgetpwd_new_pwd);
        et_forgetpwd_code = (EditText) findViewById(R.id.et_forgetpwd_code);
        btn_forgetpwd_getcode = (Button) findViewById(R.id.btn_forgetpwd_getcode);
        btn_forgetpwd_sure = (Button) findViewById(R.id.btn_forgetpwd_sure);
        tv_forgetpwd_contact = (TextView) findViewById(R.id.tv_forgetpwd_contact);
    }

    @Override
    protected void initListener() {
        // Pressing Done on the code field submits the whole form, not only the code.
        et_forgetpwd_code.setOnEditorActionListener(this);
        btn_forgetpwd_sure.setOnClickListener(this);
        tv_forgetpwd_contact.setOnClickListener(this);
        btn_forgetpwd_getcode.setOnClickListener(this);
        title_btn_left.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        title_btn_left.setBackgroundResource(R.drawable.btn_back);
        title_textview.setText("忘记密码");
        // Bound to the get-code button; it must exist before the first get-code reply arrives.
        timeCount = new TimeCount(60000, 1000, btn_forgetpwd_getcode);
    }

    @Override
    protected void processData(String data, RequestVo reqVo) {
        switch (reqVo.requestUrl) {
            case "forgetPwd/getForgetPwdSmsCode?"://获取验证码
                timeCount.start();
                // Stored right after the countdown starts; submit checks it before sending.
                forgetCode = data;
                break;
            case "forgetPwd/updateForgetPwd?"://确定修改密码
                ToastUtil.MyToast(ForgetPwdActivity.this, "密码修改成功");
                // Clears the saved store session. LoginActivity.processData writes a new storeSid
                // on the next successful login.
                SharedPreferencesUtils.saveString(this, "storeSid", "");
                startActivity(new Intent(ForgetPwdActivity.this, LoginActivity.class));
                AppManager.getInstance().killAllActivity();
                finish();
                break;
        }
    }

    @Override
    protected void processMsg(String msg, RequestVo reqVo) {
        ToastUtil.MyToast(this, msg);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean flag = false;
        // Other actions return false, so their default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
//		  隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            // Same path as the confirm button, after the keyboard is hidden.
            submit();
            flag = true;
        }
        return flag;
    }
}
