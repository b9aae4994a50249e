/*
 * A bottom popup that offers sharing one title, text and link to several social platforms through
 * the UMShare library. The constructor inflates the layout, stores the share content and attaches
 * one ZoomTouch listener to the five platform rows and the cancel row. That listener's onTouchUp
 * dispatches by view id: cancel dismisses the popup, and each platform row calls shareTo with the
 * matching SHARE_MEDIA value. shareTo builds a ShareAction with the app logo as thumbnail and
 * reports failure or cancellation with a toast. show places the popup at the bottom of the window
 * and dims the host activity's window.
 */
package org.albevan.aiyumen.merchant.logic.setting.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.utils.systemutil.ZoomTouch;

/**
 * 自定义分享弹窗
 */
@SuppressLint("InflateParams")
public class SharePopupWindow extends PopupWindow {

    /**
     * Set by initSocialSDK from the host activity.
     */
    private UMShareAPI mController;
    private Activity activity;
    private String sharetitle, sharetext, shareurl;

    private LinearLayout weixin, friendcircle, qqfriend, qqspace, sina;
    private final TextView cancel;
    private Map<String, String> mParams;

    /**
     * The zoomTouch field initializer runs before this constructor body, so the listener is
     * already built when it is attached below.
     */
    public SharePopupWindow(Activity activity, String sharetitle, String sharetext, String shareurl) {
        super();
        View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwin_share, null);
        setContentView(view);
        weixin = (LinearLayout) view.findViewById(R.id.share_weixin);//微信好友
        friendcircle = (LinearLayout) view.findViewById(R.id.share_friendcircle);//朋友圈
        qqfriend = (LinearLayout) view.findViewById(R.id.share_qqfriend);//QQ好友
        qqspace = (LinearLayout) view.findViewById(R.id.share_qqspace);//QQ空间
        sina = (LinearLayout) view.findViewById(R.id.share_sina);//新浪微博
        cancel = (TextView) view.findViewById(R.id.share_cancel);
        this.activity = activity;
        mParams = new HashMap<String, String>();

        // One shared listener serves all six rows; onTouchUp tells them apart by id.
        weixin.setOnTouchListener(zoomTouch);
        friendcircle.setOnTouchListener(zoomTouch);
        qqfriend.setOnTouchListener(zoomTouch);
        qqspace.setOnTouchListener(zoomTouch);
        sina.setOnTouchListener(zoomTouch);
        cancel.setOnTouchListener(zoomTouch);

        this.shareurl = shareurl;
        this.sharetitle = sharetitle;
        this.sharetext = sharetext;

        // Spans the screen width and is only as tall as its content.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // A fully transparent background, which together with setOutsideTouchable lets a tap
        // outside the popup close it.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.anim_menu_bottombar);

        initSocialSDK();
    }

    @SuppressLint("ShowToast")
    public void initSocialSDK() {
        mController = UMShareAPI.get(activity);
    }

    /**
     * 分享到第三方平台
     */
    private void shareTo(Context context, SHARE_MEDIA share_media) {
        UMImage thumb = new UMImage(activity, R.drawable.icon_logo);

        // Each share carries the chosen platform, the text, title and URL given to the
        // constructor, and the app logo as thumbnail; null values are passed on unchanged.
        ShareAction shareAction = new ShareAction(activity).setPlatform(share_media).withText(sharetext).withTitle(sharetitle).withTargetUrl(shareurl).withMedia(thumb);

        // A successful share does nothing here, while an error or a cancellation shows a long
        // toast on the host activity.
        shareAction.setListenerList(new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Toast.makeText(activity, "分享失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Toast.makeText(activity, "分享取消", Toast.LENGTH_LONG).show();
            }
        }).share();
    }

    /**
     * 点击时动态效果
     */
    private ZoomTouch zoomTouch = new ZoomTouch() {
        @Override
        public void onTouchUp(View v) {
            // Cancel only dismisses the popup; the platform rows start a share but leave the popup
            // open.
            switch (v.getId()) {
                case R.id.share_cancel:
                    SharePopupWindow.this.dismiss();
                    break;
                case R.id.share_weixin:
                    shareTo(activity, SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.share_friendcircle:
                    shareTo(activity, SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.share_qqfriend:
                    shareTo(activity, SHARE_MEDIA.QQ);
                    break;
                case R.id.share_qqspace:
                    shareTo(activity, SHARE_MEDIA.QZONE);
                    break;
                case R.id.share_sina:
                    shareTo(activity, SHARE_MEDIA.SINA);
                    break;
            }
        }
    };

    /**
     * 显示一个popupWindow
     *
     * @param anchor 被关联的View
     */
    public void show(View anchor) {
        // Gravity.BOTTOM with zero offsets pins the popup to the bottom edge of the anchor's
        // window; the anchor only identifies that window.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.7f);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Alpha applies to the whole activity window, from 0.0 for transparent to 1.0 for opaque,
        // and stays until another call changes it.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

}
