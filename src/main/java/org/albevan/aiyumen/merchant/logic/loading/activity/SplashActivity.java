/*
 * Shows three guide images in a ViewPager, with an indicator dot that slides across a row of dots
 * as the pages scroll, and buttons that open login or store application. initData fills the pager
 * and measures the spacing between dots once layout is done. onPageScrolled turns the scroll
 * position into a dot offset using that spacing. Back must be pressed twice within 2 seconds to
 * exit the app through AppManager.
 */
package org.albevan.aiyumen.merchant.logic.loading.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.utils.systemutil.AppManager;
import org.albevan.aiyumen.merchant.logic.loginregister.activity.ApplyShopActivity;
import org.albevan.aiyumen.merchant.logic.loginregister.activity.LoginActivity;

/**
 * @describe 启动页
 */

public class SplashActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager vp_splash;
    private LinearLayout ll_splash_dots;
    /**
     * The moving indicator; it is translated horizontally over ll_splash_dots and never
     * re-parented.
     */
    private View view_splash_dot;
    private Button btn_splash_login;
    private Button btn_splash_apply;

    /**
     * One ImageView per ICON_RES entry in the same order. The adapter hands out these same
     * instances by position.
     */
    private List<ImageView> mImageLists;

    private int[] ICON_RES = new int[]{R.drawable.bg_guide_01,R.drawable.bg_guide_02,R.drawable.bg_guide_03};

    /**
     * Pixel distance between neighbouring dots; it stays 0 until the first layout pass, so earlier
     * scrolling leaves the dot in place.
     */
    private int mWide;


    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_splash_login:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.btn_splash_apply:
                startActivity(new Intent(this,ApplyShopActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void processData(String data, RequestVo requestVo) {

    }

    @Override
    protected void processMsg(String msg, RequestVo reqVo) {

    }

    @Override
    protected void initLayout() {
        // Registering with AppManager lets AppExit close this screen along with the others.
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void initView() {
        vp_splash = (ViewPager) findViewById(R.id.vp_splash);
        ll_splash_dots = (LinearLayout) findViewById(R.id.ll_splash_dots);
        btn_splash_login = (Button) findViewById(R.id.btn_splash_login);
        btn_splash_apply = (Button) findViewById(R.id.btn_splash_apply);
        view_splash_dot = findViewById(R.id.view_splash_dot);
    }

    @Override
    protected void initListener() {

        btn_splash_login.setOnClickListener(this);
        btn_splash_apply.setOnClickListener(this);

        vp_splash.setOnPageChangeListener(this);
    }

    @Override
    protected void processLogic() {
        initData();
    }

    private void initData() {

        mImageLists = new ArrayList<ImageView>();
        for (int i=0;i<ICON_RES.length;i++){
            ImageView imageView = new ImageView(getApplicationContext());
            imageView.setBackgroundResource(ICON_RES[i]);
            mImageLists.add(imageView);
        }

        vp_splash.setAdapter(new MyAdapter());
        // One page moves the dot by the distance between two neighbouring dots.
        ll_splash_dots.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Needs at least two children in ll_splash_dots. If child 0 starts at 60 px and
                // child 1 at 100 px, the spacing is 40 px. The listener stays registered, so the
                // spacing is recomputed on every layout pass.
                mWide = ll_splash_dots.getChildAt(1).getLeft() - ll_splash_dots.getChildAt(0).getLeft();
            }
        });

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With 40 px spacing, page 1 scrolled halfway (offset 0.5) places the dot at 40 × 1.5 = 60
        // px.
        view_splash_dot.setTranslationX((int) (mWide * (position+positionOffset)));
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class MyAdapter extends PagerAdapter{
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The cached view is added and also returned as the page key, which is why
            // isViewFromObject can compare by identity. Because each page reuses one instance,
            // destroyItem must remove it before it can be added again.
            container.addView(mImageLists.get(position));
            return mImageLists.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            getLayoutInflater();
        }

        @Override
        public int getCount() {
            return mImageLists.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Starting at 0 makes the first Back press always show the toast, since the current time minus
     * 0 exceeds 2000.
     */
    private long onKeyTime=0;//记录按下的时间
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Presses at t and t+1500 ms exit the app. A second press at t+2500 ms shows the toast
            // again and restarts the window.
            if(System.currentTimeMillis()-onKeyTime>2000){
                Toast.makeText(getApplicationContext(),"再按一次退出程序",Toast.LENGTH_SHORT).show();
                onKeyTime=System.currentTimeMillis();
            }else{
                AppManager.getInstance().AppExit(this);
            }
            // Consuming the event stops the default Back handling from finishing the activity.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
