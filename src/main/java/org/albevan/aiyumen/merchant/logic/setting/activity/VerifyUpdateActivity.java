/*
 * Runs the change-password screen: the user types the old password, a new one and a confirmation,
 * and the screen submits them together with stored login and SMS data. initLayout reads the login
 * name from SharedPreferences and the SMS code and binding key from the launching intent. initView
 * finds the widgets, initListener wires them, and processLogic sets the starting icons and title.
 * Pressing OK, or Done on the keyboard in the confirm field, runs verifyUpdate, which checks the
 * input and then sends the request. processData handles a successful reply by sending the user
 * back to login; processMsg shows any other message.
 */
package org.albevan.aiyumen.merchant.logic.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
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
import org.albevan.aiyumen.merchant.common.utils.systemutil.AppManager;
import org.albevan.aiyumen.merchant.common.utils.systemutil.ChangePwdStyleUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.StringUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.ToastUtil;
import org.albevan.aiyumen.merchant.logic.loginregister.activity.LoginActivity;

/**
 * 修改密码界面
 */

public class VerifyUpdateActivity extends BaseActivity implements TextView.OnEditorActionListener {
    private ImageView mBtnBack;
    private TextView mTvTitle;
    private EditText et_verify_updatepwd_old_pwd, et_verify_updatepwd_pwd, et_verify_updatepwd_affirm;
    private ImageView iv_verify_updatepwd_pwd_isshow, iv_verify_updatepwd_affirm_isshow;
    private Button btn_verify_updatepwd_ok;
    /**
     * Filled once in initLayout and passed to the password-change request unchecked; either intent
     * extra is null when the launching intent does not carry it.
     */
    private String phone, smsCode, smsCodeBindingKey;

    @Override
    protected void onClickEvent(View view) {
        // All four clickable views land here because initListener registers this activity as their
        // click listener; the title back button only closes the screen.
        switch (view.getId()) {
            case R.id.title_btn_left:
                finish();
                break;
            case R.id.iv_verify_updatepwd_pwd_isshow:
                // 点击密码眼睛
                showPwdToggle(et_verify_updatepwd_pwd, iv_verify_updatepwd_pwd_isshow);
                break;
            case R.id.iv_verify_updatepwd_affirm_isshow:
                // 点击确认密码眼睛
                showPwdToggle(et_verify_updatepwd_affirm, iv_verify_updatepwd_affirm_isshow);
                break;
            case R.id.btn_verify_updatepwd_ok:
                verifyUpdate();
                break;
        }
    }

    /**
     * 显示 密码
     * @param et_pwd
     * @param iv_pwd
     */
    private void showPwdToggle(EditText et_pwd, ImageView iv_pwd) {
        // Each eye follows its own field: a masked field is shown, a shown one masked again.
        if (et_pwd.getTransformationMethod() instanceof PasswordTransformationMethod) {
            // ok_code marks the visible state and cancel_code the masked one; processLogic starts
            // both icons on cancel_code.
            ChangePwdStyleUtil.setEditTextForText(et_pwd);
            iv_pwd.setImageResource(R.drawable.ok_code);
        } else {
            ChangePwdStyleUtil.setEditTextForPwd(et_pwd);
            iv_pwd.setImageResource(R.drawable.cancel_code);
        }

        // 将光标放在密码后面，方便用户修改
        ChangePwdStyleUtil.setCursorForEnd(et_pwd);
    }

    /**
     * 请求网络  修改密码
     */
    private void verifyUpdate() {
        // Trimming means a field holding only spaces counts as empty, and leading or trailing
        // spaces are never sent.
        String oldPwd = et_verify_updatepwd_old_pwd.getText().toString().trim();
        String pwd = et_verify_updatepwd_pwd.getText().toString().trim();
        String affirmPwd = et_verify_updatepwd_affirm.getText().toString().trim();

        // Checks run in this order and stop at the first failure with a single toast: "abc12" as
        // the new password fails the length rule, while "abc123" with a confirmation of "abc124"
        // fails the match. Only the new password's length is checked, since the confirmation must
        // equal it. The old password only has to be non-empty.
        if(StringUtils.isEmpty(oldPwd)){
            ToastUtil.MyToast(this,"请先输入老密码" );
        }else if (TextUtils.isEmpty(pwd)) {
            ToastUtil.MyToast(this, R.string.login_pwd_null);
        } else if (TextUtils.isEmpty(affirmPwd)) {
            ToastUtil.MyToast(this, "确认密码不能为空");
        }else if (pwd.length() < 6) {
            ToastUtil.MyToast(this, R.string.register_pwd_way);
        } else if (!pwd.equals(affirmPwd)) {
            ToastUtil.MyToast(this, "两次密码输入不一致");
        } else {
            // The confirmation is sent as well, although it equals pwd by now; the reply comes
            // back through the inherited mDataCallback.
            AlbeVanApi.getSubmitPwdChange(oldPwd, pwd, affirmPwd,phone, smsCode, smsCodeBindingKey, mDataCallback);
        }
    }

    @Override
    protected void initLayout() {
        // Registers this screen with AppManager so it is among the activities that killAllActivity
        // in processData closes.
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_verify_updatepwd);

        // Falls back to an empty string when no login name has been saved.
        phone = SharedPreferencesUtils.getString(this,"loginName","");
        smsCode = getIntent().getStringExtra("smsCode");
        smsCodeBindingKey = getIntent().getStringExtra("smsCodeBindingKey");
    }

    @Override
    protected void initView() {
        // initListener and processLogic use these fields, so this lookup must come before them.
        et_verify_updatepwd_old_pwd = (EditText) findViewById(R.id.et_verify_updatepwd_old_pwd);
        et_verify_updatepwd_pwd = (EditText) findViewById(R.id.et_verify_updatepwd_pwd);
        et_verify_updatepwd_affirm = (EditText) findViewById(R.id.et_verify_updatepwd_affirm);
        iv_verify_updatepwd_pwd_isshow = (ImageView) findViewById(R.id.iv_verify_updatepwd_pwd_isshow);
        iv_verify_updatepwd_affirm_isshow = (ImageView) findViewById(R.id.iv_verify_updatepwd_affirm_isshow);
        btn_verify_updatepwd_ok = (Button) findViewById(R.id.btn_verify_updatepwd_ok);
        mBtnBack = (ImageView) findViewById(R.id.title_btn_left);
        mTvTitle = (TextView) findViewById(R.id.title_textview);
    }

    @Override
    protected void initListener() {
        iv_verify_updatepwd_pwd_isshow.setOnClickListener(this);
        iv_verify_updatepwd_affirm_isshow.setOnClickListener(this);
        btn_verify_updatepwd_ok.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        // Only the confirm field gets the editor-action listener, so only Done typed there
        // submits.
        et_verify_updatepwd_affirm.setOnEditorActionListener(this);
    }

    @Override
    protected void processLogic() {
        // 初始为 隐藏密码
        iv_verify_updatepwd_affirm_isshow.setImageResource(R.drawable.cancel_code);
        iv_verify_updatepwd_pwd_isshow.setImageResource(R.drawable.cancel_code);
        mBtnBack.setBackgroundResource(R.drawable.btn_back);
        mTvTitle.setText("修改密码");
    }

    /**
     * A successful change ends the session: the saved storeSid is emptied, the login screen is
     * started, and then every tracked activity is closed.
     */
    @Override
    protected void processData(String data, RequestVo reqVo) {
        ToastUtil.MyToast(this,"密码修改成功");
        SharedPreferencesUtils.saveString(this,"storeSid","");
        startActivity(new Intent(this, LoginActivity.class));
        AppManager.getInstance().killAllActivity();
        finish();
    }

    @Override
    protected void processMsg(String msg, RequestVo reqVo) {
        // Shows the message from the reply as it is, and the user stays on the form to retry.
        ToastUtil.MyToast(this, msg);
    }


    // 键盘回车键 默认监听
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done hides the keyboard and submits just as OK does; returning true consumes the action,
        // and any other action returns false so default handling continues.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            verifyUpdate();
            return true;
        }
        return false;
    }

}
