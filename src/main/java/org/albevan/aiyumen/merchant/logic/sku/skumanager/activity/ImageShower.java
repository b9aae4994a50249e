/*
 * Shows one image full screen, loaded from a URL passed in the starting intent, and closes on any
 * touch. The intent action decides which extra holds the URL.
 */
package org.albevan.aiyumen.merchant.logic.sku.skumanager.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.utils.imageutil.MyImageLoader;
import org.albevan.aiyumen.merchant.common.utils.systemutil.LogUtil;

public class ImageShower extends BaseActivity {
    private ImageView iv_imageshower;
    private String url;
    private Bitmap bitmap;
    private String action;

    @Override
    protected void initLayout() {
        setContentView(R.layout.imageshower);
        // With action "skustore" the URL comes from the "url" extra, and with "sku" from
        // "localUrl". Any other action leaves url null, and null is passed to the image loader as
        // is.
        Intent intent = getIntent();
        if (intent != null) {
            action =intent.getAction();
            if ("skustore".equals(action)) {
                url = intent.getStringExtra("url");
            }
            if ("sku".equals(action)) {
                url = intent.getStringExtra("localUrl");
            }

        }
        LogUtil.e("商品库传过来的url", "连接是---" + url);
    }


    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    protected void initView() {
        iv_imageshower = (ImageView) findViewById(R.id.iv_imageshower);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void processLogic() {


        //延迟100毫秒后再显示图片
        Handler handler = new Handler();
        // The load is posted 100 ms later and run on the UI thread, where the ImageView must be
        // touched.
        handler.postDelayed(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyImageLoader.displayImageWithDefault(url,iv_imageshower);
                    }
                });

            }
        }, 100);


    }

    @Override
    protected void processData(String data, RequestVo requestVo) {

    }

    @Override
    protected void processMsg(String msg, RequestVo reqVo) {

    }

    /**
     * Any touch event, not just a tap, closes the screen. Returning true marks the event as
     * handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        finish();
        return true;
    }
}
