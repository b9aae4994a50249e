/*
 * Lets a merchant put an existing product into a group-buy or flash-sale promotion by entering a
 * price, a quantity, a per-buyer limit and a date range. initLayout reads the store id from shared
 * preferences and copies the static mode flag from GroupBuyAndSeckillActivity. processLogic labels
 * the fields for that mode and takes the product code and name from the launching intent, and a
 * single date picker fills either date field. Both buttons go through checkSave, which sends one
 * add request; processData then reports success to the caller with RESULT_OK and closes the
 * screen.
 */
package org.albevan.aiyumen.merchant.logic.sku.skumanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.http.AlbeVanApi;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.StringUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.ToastUtil;

/**
 * Description:添加团购或秒杀商品页面
 */
public class AddGBorSeckillSkuActivity extends BaseActivity {

    /**
     * 商品状态，0表示保存，2表示上架
     */
    private int togetherStatus;

    /**
     * 标题栏 左键，标题
     */
    private ImageView title_btn_left;
    private TextView title_textview;
    private TextView tg_save, tg_saveandstore;
    private TimePickerView pvTime;

    private EditText sku_price, sku_num, sku_limit_num;
    /**
     * 商品名称， 开始时间，结束时间
     */
    private TextView tv_edit_tg_sku_name, sku_start_time, sku_end_time;
    private TextView tv_t_m_price, tv_t_m_num;
    private InputMethodManager imm;

    private String storeSid;
    private String skuCode;
    private String skuName;

    private Bundle bundle;
    /**
     * Chooses which date field the next picker result lands in; each date field's click listener
     * sets it just before the picker opens.
     */
    private boolean isStart = false;
    /**
     * Copied once from GroupBuyAndSeckillActivity.isTuanGou in initLayout; true picks the
     * group-buy labels and endpoint, false the flash-sale ones.
     */
    private boolean isTuanGo;

    /**
     * Formats as a four-digit year, two-digit month and two-digit day joined by hyphens. The
     * displayed text is what checkSave later sends as the begin and end times, so changing the
     * pattern changes the request too. A new formatter is built on every call.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    protected void onClickEvent(View view) {
        // togetherStatus is set before checkSave because checkSave appends it to the request. A
        // tap that fails validation still leaves the new value, and the next tap overwrites it.
        switch (view.getId()) {
            case R.id.title_btn_left:
                finish();
                break;
            case R.id.tv_edit_tg_save:
                // 保存
                togetherStatus = 0;
                checkSave();
                break;
            case R.id.tv_edit_tg_saveandstore:
                // 保存并上架
                togetherStatus = 2;
                checkSave();
                break;
        }
    }
    /**
     * Checks the trimmed inputs in order (start, end, price, quantity, limit) and stops at the
     * first empty one with a toast, so at most one message shows per tap. Only emptiness is
     * checked; the values go to the server as typed text. togetherStatus is sent as a string, e.g.
     * 2 becomes "2".
     */
    private void checkSave(){
        String beginStr = sku_start_time.getText().toString().trim();
        String endTime = sku_end_time.getText().toString().trim();
        String price = sku_price.getText().toString().trim();
        String num = sku_num.getText().toString().trim();
        String limitNum = sku_limit_num.getText().toString().trim();

        if (StringUtils.isEmpty(beginStr)) {
            ToastUtil.MyToast(this, "请选择开始时间");
        } else if (StringUtils.isEmpty(endTime)) {
            ToastUtil.MyToast(this, "请选择结束时间");
        } else if (StringUtils.isEmpty(price)) {
            ToastUtil.MyToast(this, "请输入价格");
        } else if (StringUtils.isEmpty(num)) {
            ToastUtil.MyToast(this, "请输入数量");
        } else if (StringUtils.isEmpty(limitNum)) {
            ToastUtil.MyToast(this, "请输入限购数量");
        } else if(isTuanGo) {
            AlbeVanApi.getAddSkuTogether(storeSid, skuCode, price, limitNum, num, beginStr, endTime, togetherStatus + "", mDataCallback);

        } else {
            AlbeVanApi.getAddSkuLimit(storeSid, skuCode, price, limitNum, num, beginStr, endTime, togetherStatus + "", mDataCallback);
        }
    }
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_edit_group_buy_sku);
        // An empty string is used when no store id has been saved.
        storeSid = SharedPreferencesUtils.getString(this,"storeSid","");
        isTuanGo=GroupBuyAndSeckillActivity.isTuanGou;
    }

    /**
     * Needs the layout set in initLayout, since every lookup runs against it. initTimePicker comes
     * last because it attaches listeners to the date views found here.
     */
    @Override
    protected void initView() {
        title_btn_left = (ImageView) findViewById(R.id.title_btn_left);
        title_textview = (TextView) findViewById(R.id.title_textview);

        tv_edit_tg_sku_name = (TextView) findViewById(R.id.tv_edit_tg_sku_name);
        sku_start_time = (TextView) findViewById(R.id.tv_edit_tg_sku_start_time);
        sku_end_time = (TextView) findViewById(R.id.tv_edit_tg_sku_end_time);
        sku_price = (EditText) findViewById(R.id.et_edit_tg_sku_price);
        sku_num = (EditText) findViewById(R.id.et_edit_tg_sku_num);
        sku_limit_num = (EditText) findViewById(R.id.et_edit_tg_sku_limit_num);

        tg_save = (TextView) findViewById(R.id.tv_edit_tg_save);
        tg_saveandstore = (TextView) findViewById(R.id.tv_edit_tg_saveandstore);
        tv_t_m_price = (TextView) findViewById(R.id.tv_t_m_price);
        tv_t_m_num = (TextView) findViewById(R.id.tv_t_m_num);

        // Used only to hide the soft keyboard before the date picker opens.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        initTimePicker();

    }

    @Override
    protected void initListener() {
        title_btn_left.setOnClickListener(this);
        tg_save.setOnClickListener(this);
        tg_saveandstore.setOnClickListener(this);

    }

    @Override
    protected void processLogic() {
        title_textview.setText("添加商品");
        title_btn_left.setBackgroundResource(R.drawable.btn_back);
        Intent intent = getIntent();
        // The launching intent must carry extras holding skuCode and skuName; if getExtras returns
        // null, the next line throws.
        bundle = intent.getExtras();
        skuCode=bundle.getString("skuCode");
        skuName=bundle.getString("skuName");

        tv_edit_tg_sku_name.setText(skuName);
        // Only the price and quantity labels differ between modes; the inputs are the same.
        if(isTuanGo){
            tv_t_m_price.setText("团购价格：");
            tv_t_m_num.setText("团购数量：");
        }else{
            tv_t_m_price.setText("秒杀价格：");
            tv_t_m_num.setText("秒杀数量：");
        }
    }

    @Override
    protected void processMsg(String data, RequestVo requestVo) {

    }

    private void initTimePicker() {
        // One picker serves both date fields; it opens on today and its wheels do not wrap around
        // at their ends.
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // Relies on isStart having been set by whichever date field opened the picker.
                if (isStart) {
                    sku_start_time.setText(getTime(date));
                } else {
                    sku_end_time.setText(getTime(date));
                }
            }
        });

        sku_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides any keyboard left open by the price or quantity fields before the picker
                // shows.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                isStart = true;
                pvTime.show();
            }
        });
        sku_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStart = false;
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                pvTime.show();
            }
        });

    }


    @Override
    protected void processData(String data, RequestVo requestVo) {
        // Both add endpoints end the same way: a toast, RESULT_OK for the screen that started this
        // one, then finish. Any other URL is ignored.
        switch (requestVo.requestUrl) {
            case "skuTimelimit/addSkuTimeLimit?":
            case "skuTogether/addSkuTogether?":
                ToastUtil.MyToast(this,"添加成功！");
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open picker and is consumed; only when the picker is closed does the key
        // reach the default handling that leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && pvTime.isShowing()) {
            pvTime.dismiss();
            return true;
        } else {            //非时间选择界面按返回键
            return super.onKeyDown(keyCode, event);
        }

    }
}
