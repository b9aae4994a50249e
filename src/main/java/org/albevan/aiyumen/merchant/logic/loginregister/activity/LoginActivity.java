/*
 * Logs a store account in with phone and password, then saves the returned store details and opens
 * MainActivity. login validates the input and sends AlbeVanApi.login with the device MAC address
 * and the registerId read from preferences in initLayout. The reply reaches processData, which
 * parses it as StoreInfo, writes the session values to SharedPreferences, closes the activities
 * registered with AppManager and starts the main screen. processLogic prefills the phone from the
 * loginName saved by an earlier login, and processMsg shows errors.
 */
package org.albevan.aiyumen.merchant.logic.loginregister.activity;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.http.AlbeVanApi;
import org.albevan.aiyumen.merchant.common.utils.httputil.SystemInfo;
import org.albevan.aiyumen.merchant.common.utils.systemutil.AppManager;
import org.albevan.aiyumen.merchant.common.utils.systemutil.JsonUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.LogUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.StringUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.ToastUtil;
import org.albevan.aiyumen.merchant.logic.home.activity.MainActivity;
import org.albevan.aiyumen.merchant.logic.home.model.StoreInfo;

/**
 * 功能描述：登录页
 */

public class LoginActivity extends BaseActivity implements TextView.OnEditorActionListener {


    private TextView tv_forget_pwd;//忘记密码
    private EditText login_phone;//手机号
    private EditText mLoginpassword;//密码
    private ImageView title_btn_left;//返回键
    private TextView title_textview;//标题
    private Button mLoginok;
    /**
     * Saved to preferences right after the request is sent, before the outcome is known;
     * processData then overwrites it with the server's loginName.
     */
    private String userName;//登录名
    private String macAddress;//设备的物理地址

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.title_btn_left://返回键
                finish();
                break;
            case R.id.login_ok://点击登录
                login();
                break;
            case R.id.tv_forget_pwd://忘记密码
                startActivity(new Intent(LoginActivity.this, ForgetPwdActivity.class));
                break;
        }
    }

    private String mPassword;
    /**
     * Read once in initLayout from the registerId preference, as an empty string if none is saved,
     * and sent with every login request.
     */
    private String mRegisterId;

    /**
     * 判断登陆的框内的账号密码是否为空
     */
    private void login() {
        userName = login_phone.getText().toString().trim();
        mPassword = mLoginpassword.getText().toString().trim();
        // The input is trimmed, so a name of only spaces counts as empty.
        if ("".equals(userName)) {
            ToastUtil.MyToast(LoginActivity.this, R.string.login_phone_null);
            return;
        }
        if (StringUtils.isEmpty(mPassword)) {
            ToastUtil.MyToast(LoginActivity.this, R.string.login_pwd_null);
            return;
        }
        // Six characters minimum: "12345" has length 5, so it is stopped here with the
        // register_pwd_way message and nothing is sent.
        if (mPassword.length() < 6) {
            ToastUtil.MyToast(LoginActivity.this, R.string.register_pwd_way);
            return;
        }
        AlbeVanApi.login(userName, mPassword, SystemInfo.getMacAddress(this), mRegisterId, mDataCallback);
        SharedPreferencesUtils.saveString(LoginActivity.this, "userName", userName);
    }

    @Override
    protected void initLayout() {
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_login);
//        首次登陆提醒
        Date date = new Date();
        // Overwrites firstdate with the current time in milliseconds each time this screen is laid
        // out, not only on the first launch.
        long firstDate = date.getTime();
        LogUtil.e("第一次登入的时间为：", firstDate + "");
        SharedPreferencesUtils.saveLong(this, "firstdate", firstDate);
        // Loaded before any click so that login can send it without another lookup.
        mRegisterId = SharedPreferencesUtils.getString(LoginActivity.this, "registerId", "");
        macAddress = SystemInfo.getMacAddress(this);
        Log.d("LoginActivity", "极光的设备地址为-----" + mRegisterId);
        Log.d("LoginActivity", "手机的物理设备地址为-----" + macAddress);
    }

    @Override
    protected void initView() {
        title_btn_left = (ImageView) findViewById(R.id.title_btn_left);
        title_textview = (TextView) findViewById(R.id.title_textview);
        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
        login_phone = (EditText) findViewById(R.id.login_phone);
        mLoginpassword = (EditText) findViewById(R.id.login_password);
        mLoginok = (Button) findViewById(R.id.login_ok);
    }

    @Override
    protected void initListener() {
        tv_forget_pwd.setOnClickListener(this);
        mLoginok.setOnClickListener(this);
        title_btn_left.setOnClickListener(this);
        mLoginpassword.setOnEditorActionListener(this);
    }

    @Override
    protected void processLogic() {
        // The default is null rather than empty, so the check below handles both null and empty
        // before use.
        String phone = SharedPreferencesUtils.getString(LoginActivity.this, "loginName", null);
        if (!"".equals(phone) && phone != null) {
            login_phone.setText(phone);
            // Puts the cursor after the prefilled number.
            login_phone.setSelection(phone.length());
        }
        title_textview.setText("门店登录");
        title_btn_left.setBackgroundResource(R.drawable.btn_back);
    }

    /**
     * 登陆成功（返回主页）
     */
    @Override
    protected void processData(String data, RequestVo requestVo) {
        LogUtil.e("用户登录的数据", data);
        // Every successful reply is parsed as StoreInfo without checking reqVo, since login is the
        // only request this screen sends.
        StoreInfo storeInfo = JsonUtil.jsonToEntity(data, StoreInfo.class);
        SharedPreferencesUtils.saveString(this, "storeSid", storeInfo.storeSid);
        // userName and loginName both receive the server's loginName, replacing the typed value
        // saved in login.
        SharedPreferencesUtils.saveString(LoginActivity.this, "userName", storeInfo.loginName);
        SharedPreferencesUtils.saveString(LoginActivity.this, "loginName", storeInfo.loginName);
        SharedPreferencesUtils.saveBoolean(this, "isLogin", true);
        SharedPreferencesUtils.saveString(this, "STORE_NAME", storeInfo.storeName);
        SharedPreferencesUtils.saveString(this, "STORE_TYPE", storeInfo.storeType);
        // Registered activities are closed first, then MainActivity starts and this screen
        // finishes.
        AppManager.getInstance().killAllActivity();
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();
    }

    @Override
    protected void processMsg(String msg, RequestVo reqVo) {
        ToastUtil.MyToast(LoginActivity.this, msg);
    }


    //    ---------------------------界面回车提交
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean flag = false;
        // Other actions return false, so their default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
//		  隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Pressing Done on the password field hides the keyboard and submits the same way as
            // the login button.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            login();
            flag = true;
        }

        return flag;
    }


}
