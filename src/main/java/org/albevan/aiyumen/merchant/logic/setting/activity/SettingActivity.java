/*
 * Runs the store settings screen: store info, freight, password change, customer service, cache
 * clearing, sharing and logout, all routed through onClickEvent by view id. On start it fetches
 * the store info for the saved storeSid, and when that reply reaches processData it asks for the
 * customer-service phone, so contactPhone is filled only after both replies. The contact and
 * logout prompts reuse one AlertDialog whose message and button listeners are rewritten each time
 * it opens. Logout sends a request, and on success clears the saved login state, closes every
 * tracked activity and starts SplashActivity.
 */
package org.albevan.aiyumen.merchant.logic.setting.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.app.AppContext;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.constant.SourceConstant;
import org.albevan.aiyumen.merchant.common.http.AlbeVanApi;
import org.albevan.aiyumen.merchant.common.utils.systemutil.AppManager;
import org.albevan.aiyumen.merchant.common.utils.systemutil.DialUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.JsonUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.StringUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.ToastUtil;
import org.albevan.aiyumen.merchant.logic.loading.activity.SplashActivity;
import org.albevan.aiyumen.merchant.logic.setting.model.PersonInfo;
import org.albevan.aiyumen.merchant.logic.setting.model.TelePhone;
import org.albevan.aiyumen.merchant.logic.setting.widget.SharePopupWindow;

public class SettingActivity extends BaseActivity {

    private ImageView mBtnBack;
    private TextView mTvTitle;
    private TextView mUpdatepwd;
    private TextView tv_user_info;
    private Button setting_logout;
    private TextView tv_setting_contact_service;
    private TextView tv_setting_clear_cache;
    private TextView freight_manage;
    private TextView share_friend;
    /**
     * Filled from the store-info reply; while it is null, tapping the store info row does nothing.
     */
    private PersonInfo personInfo;
    private TextView tv_setting_notebook;
    private String versionName;
    private TextView tv_version_code;
    /**
     * Customer-service number from the contact-info reply; it is also stored in preferences under
     * the key phone.
     */
    private String contactPhone;
    private TextView tv_deledialog;
    private Button bt_ok;
    private Button bt_no;
    private String storeSid;
    /**
     * One dialog for both the customer-service and the logout prompts, built in initView from the
     * dialog_item layout.
     */
    private AlertDialog dialog;

    private SharePopupWindow pop_share;

    /**
     * Login name read when the layout is set; an empty value blocks the password change screen.
     */
    private String phone;


    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.title_btn_left:
                finish();

                break;
            case R.id.tv_setting_store_info:
                if (personInfo != null) {
                    // An isEdit of "y" opens the read-only screen for a result, so the info can be
                    // fetched again afterwards; any other value, including null, opens the
                    // editable screen without waiting for a result.
                    if ("y".equals(personInfo.isEdit)) {//编辑过
                        Intent intent = new Intent(this, UserInfoUnEditActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("UserStoreInfo", personInfo);
                        intent.putExtras(bundle);
                        // REQUST_EDIT_STORE must match the check in onActivityResult.
                        startActivityForResult(intent, SourceConstant.REQUST_EDIT_STORE);
                    } else {//没有编辑过
                        Intent intent = new Intent(this, UserInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("UserStoreInfo", personInfo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                }
                break;
            case R.id.tv_setting_freight_manage:
                startActivity(new Intent(this, FreightManageActivity.class));
                break;
            case R.id.tv_setting_updatepwd:
                // The password flow needs a phone number, so without a saved login name only a
                // toast is shown.
                if (StringUtils.isEmpty(phone)) {
                    ToastUtil.MyToast(this, "请添加电话号码再去修改密码哦");
                } else {
                    startActivity(new Intent(this, UpdatePwdActivity.class));
                }
                break;
            case R.id.tv_setting_contact_service:
                customerService();
                break;
            case R.id.tv_setting_clear_cache:
                clearCache();
                break;
            case R.id.tv_setting_share_friend:
                // The share popup is anchored to the logout button.
                pop_share.show(setting_logout);
                break;
            case R.id.btn_setting_logout:
                showLogout();
                break;
            default:
                break;
        }
    }

    private void clearCache() {
        // The no-argument Handler binds to the looper of the thread that creates it, here the UI
        // thread handling the click, so handleMessage can show a toast while the worker thread
        // only posts a message.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    ToastUtil.MyToast(SettingActivity.this, "缓存清除成功");
                } else {
                    ToastUtil.MyToast(SettingActivity.this, "缓存清除失败");
                }

            }
        };
        new Thread() {
            public void run() {
                // what is 1 when clearAppCache returns normally and -1 when it throws; the handler
                // treats any value other than 1 as failure.
                Message msg = new Message();
                try {
                    AppContext.getInstance().clearAppCache();
                    msg.what = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -1;
                }
                handler.sendMessage(msg);
            }
        }.start();

    }

    //定义联系客服
    private void customerService() {
        // The dialog is shared with the logout prompt, so its text and both buttons are reset on
        // every call. contactPhone is set only once the contact-info response has arrived; until
        // then a tap does nothing.
        if (StringUtils.isEmpty(contactPhone)) {
            return;
        }
        tv_deledialog.setText("是否联系客服\n" + contactPhone);
        dialog.show();
        // Built on each call; getTel turns contactPhone into the Intent that the OK button
        // launches.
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

    //退出登录
    private void showLogout() {
        // The text and button listeners are set again here because customer service may have
        // left its own on the shared dialog.
        tv_deledialog.setText("是否退出登录?");
        dialog.show();
        // Both buttons are forced visible each time the logout prompt opens.
        bt_no.setVisibility(View.VISIBLE);
        bt_ok.setVisibility(View.VISIBLE);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                requestLogout();
            }
        });
        bt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Only sends the request; the local login state is cleared in enterLogin after the logout
     * reply reaches processData.
     */
    protected void requestLogout() {
        AlbeVanApi.getLogout(storeSid, mDataCallback);
    }


    @Override
    protected void initLayout() {
        //添加Activity到堆栈
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_setting);
        phone = SharedPreferencesUtils.getString(this, "loginName", "");
    }

    @Override
    protected void initView() {
        tv_setting_contact_service = (TextView) findViewById(R.id.tv_setting_contact_service);
        tv_setting_clear_cache = (TextView) findViewById(R.id.tv_setting_clear_cache);
        freight_manage = (TextView) findViewById(R.id.tv_setting_freight_manage);
        share_friend = (TextView) findViewById(R.id.tv_setting_share_friend);
        mUpdatepwd = (TextView) findViewById(R.id.tv_setting_updatepwd);
        tv_user_info = (TextView) findViewById(R.id.tv_setting_store_info);
        setting_logout = (Button) findViewById(R.id.btn_setting_logout);
        mBtnBack = (ImageView) findViewById(R.id.title_btn_left);
        mTvTitle = (TextView) findViewById(R.id.title_textview);
        tv_setting_notebook = (TextView) findViewById(R.id.tv_setting_notebook);
        tv_version_code = (TextView) findViewById(R.id.tv_version_code);
        // Defaults to null when nothing was saved; it is sent as is with the store-info and logout
        // requests.
        storeSid = SharedPreferencesUtils.getString(this, "storeSid", null);


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_item, null);
        bt_ok = (Button) view.findViewById(R.id.btn_deldialog_yes);
        bt_no = (Button) view.findViewById(R.id.btn_deldialog_no);
        tv_deledialog = (TextView) view.findViewById(R.id.tv_deledialog_text);
        builder.setView(view);
        dialog = builder.create();
        // Back and outside taps close the dialog without running either button listener.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        //自定义分享
        pop_share = new SharePopupWindow(this, "爱玉门", "给你推荐一款智慧城市APP，很好很实用，赶快下载吧", "http://a.app.qq.com/o/simple.jsp?pkgname=org.aorun.ym");
        pop_share.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the window alpha to fully opaque whenever the popup closes, however it
                // was closed.
                pop_share.backgroundAlpha(1f);
            }
        });

    }

    @Override
    protected void initListener() {
        tv_setting_notebook.setOnClickListener(this);
        tv_setting_contact_service.setOnClickListener(this);
        tv_setting_clear_cache.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        mUpdatepwd.setOnClickListener(this);
        setting_logout.setOnClickListener(this);
        tv_user_info.setOnClickListener(this);
        share_friend.setOnClickListener(this);
        freight_manage.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        mBtnBack.setBackgroundResource(R.drawable.btn_back);
        mTvTitle.setText("设置");
        // Sets the starting prompt text; showLogout and customerService each overwrite it when
        // they open the dialog.
        tv_deledialog.setText("是否退出登录?");
        try {
            PackageManager packageManager = this.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            // If the package lookup throws, versionName stays null and the label reads "V null".
            versionName = packageInfo.versionName;


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tv_version_code.setText("V " + versionName);
        // Starts the request chain: store info first, then the contact phone once its reply
        // arrives.
        getStoreInfo();
    }

    /**
     * 获取用户店铺信息
     */
    private void getStoreInfo() {
        AlbeVanApi.getUserInfo(storeSid, mDataCallback);
    }

    /**
     * 获取联系客服电话
     */
    private void getContactPhone() {
        AlbeVanApi.getContactPhone(mDataCallback);
    }

    @Override
    protected void processData(String data, RequestVo reqVo) {
        // Replies are told apart by the request URL string, which must match the API path exactly,
        // trailing question mark included.
        switch (reqVo.requestUrl) {
            case "storeInfo/showStoreInfo?":
                personInfo = JsonUtil.jsonToEntity(data, PersonInfo.class);
                // The contact phone is requested only after store info succeeds, so a failed
                // store-info request leaves contactPhone empty and the service prompt disabled.
                getContactPhone();
                break;
            case "login/logout?":
                enterLogin();
                break;
            case "app/delStoreHomeCatch?"://店铺缓存清理
                ToastUtil.MyToast(this, "缓存清理成功");
                break;
            case "storeInfo/contactInfo":
                TelePhone contactInfo = JsonUtil.jsonToEntity(data, TelePhone.class);
                contactPhone = contactInfo.getTelephone();
                // Kept in preferences under phone as well as in the field.
                SharedPreferencesUtils.saveString(this, "phone", contactPhone);
                break;
        }
    }

    @Override
    protected void processMsg(String msg, RequestVo reqVo) {
        ToastUtil.MyToast(this, msg);
    }

    //退出登录
    private void enterLogin() {
        // The login state is cleared in preferences before every tracked activity is closed and
        // the splash screen is started.
        SharedPreferencesUtils.saveString(SettingActivity.this, "storeSid", "");
        SharedPreferencesUtils.saveBoolean(SettingActivity.this, "isLogin", false);
        AppManager.getInstance().killAllActivity();
        startActivity(new Intent(SettingActivity.this, SplashActivity.class));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The popup is dismissed on pause so it does not stay shown after the screen leaves the
        // foreground.
        if (pop_share != null)
            pop_share.dismiss();
    }

    /**
     * 接受infoactivity的返回值
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The edit screen has already saved the new STORE_NAME; the store info is fetched again.
        if (requestCode == SourceConstant.REQUST_EDIT_STORE && resultCode == RESULT_OK) {
            getStoreInfo();
        }
    }
}
