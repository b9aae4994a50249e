/*
 * Decides at launch which screen comes next: a non-empty "storeSid" saved in shared preferences
 * opens MainActivity, and otherwise SplashActivity opens. The same choice is repeated by the
 * permission success callback and by start(), which waits 1.5 seconds and only runs once
 * mFlagUpdate is set. Replies to the update check arrive through processData and processMsg and
 * are matched on the request URL. A newer server version shows an update dialog through DialUtil,
 * and onClick answers its positive and negative buttons. The notification methods build an ongoing
 * notification with a progress bar and refresh or remove it.
 */
package org.albevan.aiyumen.merchant.logic.loading.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.RemoteViews;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.app.SysApplication;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.http.AlbeVanApi;
import org.albevan.aiyumen.merchant.common.utils.httputil.SystemInfo;
import org.albevan.aiyumen.merchant.common.utils.systemutil.DialUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.JsonUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.LogUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.logic.home.activity.MainActivity;
import org.albevan.aiyumen.merchant.logic.loading.model.VersionUpdata;

/**
 * @describe 启动页面
 */

public class LoadingActivity extends BaseActivity implements DialogInterface.OnClickListener {

    /**
     * Supplies the app version code and MAC address; it is only created in processLogic, so
     * versionUpdate and status need processLogic to have run first.
     */
    private SystemInfo systemInfo;
    /**
     * Last parsed update reply; onClick reads its updateUrl and isForce, so status must have set
     * it before the dialog buttons are used.
     */
    private VersionUpdata versionUpdata;
    private DialUtil mDialUtil;

    /**
     * Built by initPopWindow; showUpdataMenu and the popup's button handlers dereference it, so
     * initPopWindow must run first.
     */
    private PopupWindow mUpdataMenuWnd;
    private View updataMenu;

    /**
     * Holds "" when nothing is stored, which is treated the same as logged out.
     */
    private String storeSid;
    /**
     * Fifteen days in milliseconds: 1000*60*60*24*15 = 1,296,000,000, which still fits in an int
     * (max 2,147,483,647), so the int product doesn't overflow before it is widened to long.
     */
    private final long VALIDDATE = 1000 * 60 * 60 * 24 * 15;
    /**
     * start() does nothing while this is false; it becomes true when the update check fails, when
     * the server version is not newer, or when an optional update is declined.
     */
    private boolean mFlagUpdate = false;

    /**
     * These three are set by createNotification; setUpdateUI and updateFinish use them, so
     * createNotification must be called first.
     */
    private RemoteViews contentView;
    private Notification notification;
    private NotificationManager notificationManager;
    private String appname;

    @Override
    protected void onClickEvent(View view) {

    }

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initView() {
        // The empty default makes the length check in processLogic send a first-time user to
        // SplashActivity.
        storeSid = SharedPreferencesUtils.getString(this, "storeSid", "");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void processLogic() {
        // Both helpers are created before anything that needs the version code or shows the update
        // dialog.
        systemInfo = new SystemInfo(this);
        mDialUtil = new DialUtil(this);
        if (storeSid != null && storeSid.length() > 0) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, SplashActivity.class));
        }

    }

    /**
     * Asks for the phone-state, call and external-storage permissions under request code 100; the
     * outcome comes back through onRequestPermissionsResult, which hands it to listener.
     */
    private void checkPermission() {
        AndPermission.with(this).requestCode(100)
                .permission(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(mRationaleListener)
                .send();
    }

    /**
     * Shown when the system reports that a rationale is needed: "好" resumes the pending request
     * and "拒绝" abandons it. In both cases the dialog is closed first.
     */
    private RationaleListener mRationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            // 这里使用一个Dialog询问用户是否继续授权。
            AlertDialog.Builder dialog = new AlertDialog.Builder(LoadingActivity.this);
            dialog.setTitle("友好提醒！");
            dialog.setMessage("没有访问权限将不能为您提供更好的服务，请允许获取权限");
            dialog.setPositiveButton("好", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // 如果用户继续：
                    rationale.resume();
                }
            });
            dialog.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // 如果用户中断：
                    rationale.cancel();
                }
            });
            dialog.show();
        }
    };

    /**
     * Only request code 100 leads on to the next screen. A failed request does nothing, so the
     * user stays on this screen.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            // 权限申请成功回调。
            // 这里的requestCode就是申请时设置的requestCode。
            // 和onActivityResult()的requestCode一样，用来区分多个不同的请求。
            if (requestCode == 100) {
                if (storeSid != null && storeSid.length() > 0) {
                    startActivity(new Intent(LoadingActivity.this, MainActivity.class));
                } else {
                    startActivity(new Intent(LoadingActivity.this, SplashActivity.class));
                }
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // 权限申请失败回调。

        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 只需要调用这一句，其它的交给AndPermission吧，最后一个参数是PermissionListener。
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }

    /**
     * A Handler created here posts to the looper of the calling thread, so the screen switch runs
     * 1500 ms later on that thread.
     */
    private void start() {
        if (mFlagUpdate) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    long curreTime = new Date().getTime();
                    LogUtil.e("当前登录时间为：", "" + curreTime);
                    // Adds the 15-day span to the saved "firstdate" (0 when absent); with the
                    // default 0 the sum is 1,296,000,000.
                    long firstate = SharedPreferencesUtils.getLong(LoadingActivity.this, "firstdate", 0) + VALIDDATE;
                    if (storeSid != null && storeSid.length() > 0) {
                        startActivity(new Intent(LoadingActivity.this, MainActivity.class));
                    } else {
                        startActivity(new Intent(LoadingActivity.this, SplashActivity.class));
                    }
                }
            }, 1500);
        }
    }

    private void versionUpdate() {
        // The version code is sent as a string with the stored sid and MAC address. status() and
        // failure() match the reply by the URL "/checkUpdate/updateApp?".
        AlbeVanApi.getVersionUpdata("" + systemInfo.getAppVersionCode(), storeSid, systemInfo.getMacAddress(this), mDataCallback);
    }

    /**
     * Finishing on pause removes this screen once the next activity covers it, so Back never
     * returns to it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        finish();
    }

    @Override
    protected void onResume() {
        JPushInterface.onResume(this);
        super.onResume();
    }

    /**
     * Successful replies are routed by request URL in status().
     */
    @Override
    protected void processData(String data, RequestVo reqVo) {
        status(reqVo, data);
    }

    /**
     * Only the URL of a failed request is used. The message text is ignored.
     */
    @Override
    protected void processMsg(String msg, RequestVo reqVo) {
        failure(reqVo.requestUrl);
    }

    private void failure(String requestUrl) {
        switch (requestUrl) {
            // A failed update check is treated like "no update needed": the flag is set and
            // navigation is scheduled. The permission request is then sent straight away, because
            // start() only posts a delayed task.
            case "/checkUpdate/updateApp?":
                mFlagUpdate = true;
                start();
                checkPermission();
                break;
            default:
                break;
        }
    }

    /**
     * Compares integer version codes. For example, server version 12 with app version 12 is not
     * newer, so start() runs; server version 13 opens the update dialog instead.
     */
    private void status(RequestVo reqVo, String data) {
        switch (reqVo.requestUrl) {
            case "/checkUpdate/updateApp?":
                versionUpdata = JsonUtil.jsonToEntity(data, VersionUpdata.class);
                if (versionUpdata.version <= systemInfo.getAppVersionCode()) {
                    mFlagUpdate = true;
                    start();
                } else {
                    // The regex "\\\\n" matches a literal backslash followed by n. Each such
                    // two-character escape in the server text becomes a real line break.
                    String content = versionUpdata.content.replaceAll("\\\\n", "\n");
                    // isForce is passed on so the dialog can reflect a forced update; onClick
                    // treats isForce == 1 as forced.
                    mDialUtil.upDataDialog(versionUpdata.isForce, content);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the update popup, and each of its three buttons only dismisses it. The message is
     * set from version.content unchanged, without the newline conversion done in status(). The
     * window fills the screen, takes focus and closes on outside touches. It gets a fully
     * transparent background (color 0) because PopupWindow relies on a background drawable to
     * handle outside touches.
     */
    public void initPopWindow(VersionUpdata version) {
        updataMenu = LayoutInflater.from(this).inflate(R.layout.popwindow_updata, null);


        updataMenu.findViewById(R.id.updata).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUpdataMenuWnd.dismiss();
            }
        });
        updataMenu.findViewById(R.id.updata_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUpdataMenuWnd.dismiss();
            }
        });
        updataMenu.findViewById(R.id.updata_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUpdataMenuWnd.dismiss();
            }
        });

        TextView tv_message = (TextView) updataMenu.findViewById(R.id.updata_message);
        tv_message.setText(version.content);

        mUpdataMenuWnd = new PopupWindow(updataMenu, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        mUpdataMenuWnd.setFocusable(true);
        mUpdataMenuWnd.setOutsideTouchable(true);
        mUpdataMenuWnd.setBackgroundDrawable(new ColorDrawable(0));
        mUpdataMenuWnd.update();

    }

    public void showUpdataMenu() {
        // This screen sets no layout, so the window's own root view anchors the popup.
        mUpdataMenuWnd.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //创建通知
    public void createNotification() {
        //实例化通知栏
        appname = getString(R.string.app_name);
        // Ticker text is the app name plus "版本更新", timestamped now.
        notification = new Notification(R.drawable.icc_launcher, appname + "版本更新", System.currentTimeMillis());
        // An ongoing notification can't be swiped away by the user and stays until updateFinish
        // cancels it.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        //实例化自定义通知布局
        contentView = new RemoteViews(getPackageName(), R.layout.notification_update);
        contentView.setTextViewText(R.id.update_name, getString(R.string.app_name));
        contentView.setTextViewText(R.id.update_progress_number, "0%");
        contentView.setProgressBar(R.id.update_progress_bar, 100, 0, false);
        Intent buttonIntent = new Intent("notification_update");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, buttonIntent, 0);
        //注册取消按钮的点击意图，点击时发送广播
        contentView.setOnClickPendingIntent(R.id.updata_stop, pendingIntent);

        notification.contentView = contentView;
        // The layout id doubles as the notification id, so setUpdateUI replaces this same
        // notification and updateFinish removes it.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        //发送通知
        notificationManager.notify(R.layout.notification_update, notification);
    }

    //改变通知布局
    public void setUpdateUI(int length, boolean isStop) {
        // length is a percentage on a bar with max 100, so 42 shows "42%" with the bar at 42/100.
        // When isStop is true the text reads "下载完毕", but the bar still uses length.
        if (!isStop) {
            contentView.setTextViewText(R.id.update_progress_number, length + "%");
        } else {
            contentView.setTextViewText(R.id.update_progress_number, "下载完毕");
        }
        contentView.setProgressBar(R.id.update_progress_bar, 100, length, false);

        notification.contentView = contentView;
        notificationManager.notify(R.layout.notification_update, notification);
    }

    public void updateFinish() {
        // Uses the same id that createNotification and setUpdateUI posted under.
        notificationManager.cancel(R.layout.notification_update);
    }

    /**
     * Hands the download URL to whichever app handles ACTION_VIEW for it, rather than downloading
     * in this process.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * onPreExecute builds the notification before any progress arrives. onProgressUpdate refreshes
     * it only when the percentage changes, so the values 42, 42, 43 cause two refreshes.
     */
    private class MyTask extends AsyncTask<String, Integer, File> {
        /**
         * Last percentage shown; it starts at 0, so an initial report of 0 does not refresh.
         */
        private int percent;

        public MyTask() {
            percent = 0;
        }

        @Override
        protected File doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            createNotification();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (percent != values[0]) {
                percent = values[0];
                setUpdateUI(values[0], false);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

    }

    /**
     * The positive button loads updateUrl in a WebView that is never attached to a layout. It only
     * serves to load the URL so that its download listener fires.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                WebView wv = new WebView(this);
                wv.setDownloadListener(new MyWebViewDownLoadListener());
                wv.loadUrl(versionUpdata.updateUrl);

                dialog.dismiss();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // isForce == 1 marks a forced update, so declining it closes the app through
                // SysApplication. Any other value lets the user continue with the flag set.
                if (versionUpdata.isForce == 1) {
                    SysApplication.getInstance().exit();
                    finish();
                } else {
                    mFlagUpdate = true;
                    dialog.dismiss();
                }
                break;
        }
    }
}
