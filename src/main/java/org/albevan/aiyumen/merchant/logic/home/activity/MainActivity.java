/*
 * Shows the store's name and four entries, each starting its own screen from onClickEvent. The
 * activity registers itself with AppManager when its layout is set and reads the name from shared
 * preferences on every resume. It also turns the back key into a two-press exit: the first press
 * warns, and a second within two seconds asks AppManager to exit.
 */
package org.albevan.aiyumen.merchant.logic.home.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.utils.systemutil.AppManager;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.logic.myincome.activity.InComeActivity;
import org.albevan.aiyumen.merchant.logic.setting.activity.SettingActivity;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.activity.SkuListActivity;
import org.albevan.aiyumen.merchant.logic.orders.activity.OrdersActivity;

/**
 * 首页: the logged-in home, with the store's name and the entries to goods, orders, income and
 * settings.
 */
public class MainActivity extends BaseActivity {

    private TextView tv_main_store_name;
    /**
     * Only clicks are needed from these four views, so they are kept as plain View, and their ids
     * pick the target screen in onClickEvent.
     */
    private View tv_main_sku, tv_main_orders, tv_main_income, tv_main_setting;

    @Override
    protected void onClickEvent(View view) {
        // Each id opens one activity; ids without a case fall to default and do nothing.
        switch (view.getId()) {
            case R.id.tv_main_income:
                startActivity(new Intent(this, InComeActivity.class));
                break;
            case R.id.tv_main_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.tv_main_sku:
                startActivity(new Intent(this, SkuListActivity.class));
                break;
            case R.id.tv_main_orders:
                startActivity(new Intent(this, OrdersActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void initLayout() {
        // Registering here puts this activity in the AppManager list, the same object that
        // onKeyDown asks to exit the app.
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initView() {
        tv_main_store_name = (TextView) findViewById(R.id.tv_main_store_name);
        tv_main_sku = findViewById(R.id.tv_main_sku);
        tv_main_orders = findViewById(R.id.tv_main_orders);
        tv_main_income = findViewById(R.id.tv_main_income);
        tv_main_setting = findViewById(R.id.tv_main_setting);
    }

    @Override
    protected void initListener() {
        tv_main_sku.setOnClickListener(this);
        tv_main_orders.setOnClickListener(this);
        tv_main_income.setOnClickListener(this);
        tv_main_setting.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on each return, so a name changed in the settings shows at once.
        tv_main_store_name.setText(SharedPreferencesUtils.getString(this, "STORE_NAME", ""));
    }

    @Override
    protected void processData(String data, RequestVo reqVo) {
    }

    @Override
    protected void processMsg(String msg, RequestVo reqVo) {
    }

    /**
     * Time of the last back press that showed the warning. It is zero at start, so the first press
     * is always more than 2000 ms later and only warns.
     */
    private long onKeyTime = 0;//记录按下的时间

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Example: a warning at 10,000 ms and a second press at 11,500 ms differ by 1,500,
            // which is not over 2,000, so the app exits. A second press at 12,500 ms differs by
            // 2,500, so it only warns again and restarts the window.
            if (System.currentTimeMillis() - onKeyTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                onKeyTime = System.currentTimeMillis();
            } else {
                AppManager.getInstance().AppExit(this);
            }
            // Returning true consumes the back key, so the superclass never handles it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
