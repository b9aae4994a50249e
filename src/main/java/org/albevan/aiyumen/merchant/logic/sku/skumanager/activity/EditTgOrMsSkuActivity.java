/*
 * Edits an existing group-buy or flash-sale entry for one product, reusing the add screen's layout
 * but with the product name editable. processLogic reads the product code from the intent and asks
 * the server for the current entry; processData parses the reply into EditTogetherSku, and
 * setRequestData fills the form and the listing status. The save button sends the form with status
 * 0, and the other button sends it with the listing status flipped; both validate through
 * checkSave first. The mode flag read in initLayout chooses the group-buy or flash-sale endpoints
 * and fields for every request.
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
import org.albevan.aiyumen.merchant.common.utils.systemutil.JsonUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.StringUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.ToastUtil;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.model.EditTogetherSku;

/**
 * Description:编辑团购或秒杀商品页面
 */
public class EditTgOrMsSkuActivity extends BaseActivity {
    private Bundle bundle;

    private ImageView title_btn_left;
    private TextView title_textview;
    private TextView tg_save,tg_saveandstore;
    private TimePickerView pvTime;

    private EditText et_edit_tg_sku_name,sku_price,sku_num,sku_limit_num;
    private TextView tv_edit_tg_sku_name, sku_start_time, sku_end_time;
    private TextView tv_t_m_price, tv_t_m_num;
    private InputMethodManager imm;

    private String storeSid;
    private String skuCode;
    /**
     * Listing status of the loaded entry as the server sent it, where 2 is shown as listed. It
     * stays 0 until setRequestData runs, so a toggle tap before the data arrives sends 2.
     */
    private int skuStatus;

    /**
     * Copied once from GroupBuyAndSeckillActivity.isTuanGou; it picks the find and update
     * endpoints and which response fields fill the form.
     */
    private boolean isTuanGo;

    private boolean isStart = false;

    /**
     * Only dates picked on this screen take this pattern; loaded begin and end times are shown and
     * sent back as the server returned them.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    protected void initLayout() {
        // Same layout as the add screen, which is why initView swaps the name views.
        setContentView(R.layout.activity_edit_group_buy_sku);
        storeSid = SharedPreferencesUtils.getString(this,"storeSid","");
        isTuanGo=GroupBuyAndSeckillActivity.isTuanGou;
    }

    @Override
    protected void onClickEvent(View view) {
        // The status sent by a tap holds for that request only, so a form that fails checkSave
        // leaves the loaded status for the next tap.
        int loadedStatus = skuStatus;
        switch (view.getId()) {
            case R.id.title_btn_left:
                finish();
                break;
            case R.id.tv_edit_tg_save:
                skuStatus=0;
                checkSave();
                break;
            // Toggles the listing state from the status loaded by setRequestData: 2 becomes 1, 1
            // becomes 2, 0 becomes 2, and any other value is sent unchanged.
            case R.id.tv_edit_tg_saveandstore:
                // 切换上架/下架状态后保存
                if (skuStatus == 2) {
                    skuStatus=1;
                }else if(skuStatus==1){
                    skuStatus=2;
                }else if(skuStatus==0){
                    skuStatus=2;
                }
                checkSave();

                break;
        }
        // Restoring is harmless for the request just made, because checkSave turns skuStatus into
        // a string while building the call, before this line runs.
        skuStatus = loadedStatus;
    }

    @Override
    protected void initView() {
        title_btn_left = (ImageView) findViewById(R.id.title_btn_left);
        title_textview = (TextView) findViewById(R.id.title_textview);

        tv_edit_tg_sku_name = (TextView) findViewById(R.id.tv_edit_tg_sku_name);
        et_edit_tg_sku_name = (EditText)findViewById(R.id.et_edit_tg_sku_name);
        sku_start_time = (TextView) findViewById(R.id.tv_edit_tg_sku_start_time);
        sku_end_time = (TextView) findViewById(R.id.tv_edit_tg_sku_end_time);
        sku_price = (EditText) findViewById(R.id.et_edit_tg_sku_price);
        sku_num = (EditText) findViewById(R.id.et_edit_tg_sku_num);
        sku_limit_num = (EditText) findViewById(R.id.et_edit_tg_sku_limit_num);

        tg_save = (TextView) findViewById(R.id.tv_edit_tg_save);
        tg_saveandstore = (TextView) findViewById(R.id.tv_edit_tg_saveandstore);
        tv_t_m_price = (TextView) findViewById(R.id.tv_t_m_price);
        tv_t_m_num = (TextView) findViewById(R.id.tv_t_m_num);
        // The shared layout shows the name as a read-only TextView; here the EditText is shown
        // instead, so the name can be changed and is sent with the update.
        tv_edit_tg_sku_name.setVisibility(View.GONE);
        et_edit_tg_sku_name.setVisibility(View.VISIBLE);

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        initTimePicker();
    }

    @Override
    protected void initListener() {
        title_btn_left.setOnClickListener(this);
        tg_save.setOnClickListener(this);
        tg_saveandstore.setOnClickListener(this);
    }

    /**
     * Stops at the first empty field with a toast, checking the product name before the dates,
     * price, quantity and limit. Unlike the add screen, the name is sent to the server too, and
     * the status is whatever onClickEvent put in skuStatus for this tap.
     */
    private void checkSave(){
        String skuName=et_edit_tg_sku_name.getText().toString().trim();
        String beginStr = sku_start_time.getText().toString().trim();
        String endTime = sku_end_time.getText().toString().trim();
        String price = sku_price.getText().toString().trim();
        String num = sku_num.getText().toString().trim();
        String limitNum = sku_limit_num.getText().toString().trim();
        if(StringUtils.isEmpty(skuName)){
            ToastUtil.MyToast(this, "请输入商品名称");
        } else if (StringUtils.isEmpty(beginStr)) {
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
            AlbeVanApi.getUpdateSkuTogether(storeSid, skuCode, skuName, price, limitNum, num, beginStr, endTime, skuStatus + "", mDataCallback);
        } else {
            AlbeVanApi.getUpdateSkuLimit(storeSid, skuCode, skuName, price, limitNum, num, beginStr, endTime, skuStatus + "", mDataCallback);
        }
    }

    @Override
    protected void processLogic() {
        title_textview.setText("编辑商品");
        title_btn_left.setBackgroundResource(R.drawable.btn_back);
        Intent intent = getIntent();
        bundle = intent.getExtras();
        skuCode = bundle.getString("skuCode");
        // Labels are set before the data request so that the loaded values appear under the right
        // captions.
        if(isTuanGo){
            tv_t_m_price.setText("团购价格：");
            tv_t_m_num.setText("团购数量：");
        }else{
            tv_t_m_price.setText("秒杀价格：");
            tv_t_m_num.setText("秒杀数量：");
        }
        // Runs last, after the views and labels are ready, because its reply fills those views
        // through setRequestData.
        getEditData();
    }

    /**
     * Asks the active mode's endpoint for the current entry; the reply reaches processData under
     * the matching find URL.
     */
    private void getEditData() {
        if(isTuanGo){
            AlbeVanApi.getFindSkuTogether(storeSid,skuCode,mDataCallback);
        }else{
            AlbeVanApi.getFindSkuTimelimit(storeSid, skuCode, mDataCallback);
        }
    }

    @Override
    protected void processData(String data, RequestVo requestVo) {
        // Find replies fill the form. Update replies close the screen with no toast and without
        // calling setResult.
        switch (requestVo.requestUrl) {
            case "skuTogether/findSkuTogether?":
            case "skuTimelimit/findSkuTimeLimit?":
                // Both modes parse into the same EditTogetherSku type, and setRequestData reads
                // only the fields for the active mode.
                EditTogetherSku skuDetailInfo= JsonUtil.jsonToEntity(data, EditTogetherSku.class);
                setRequestData(skuDetailInfo);
                break;
            case "skuTogether/updateSkuTogether?":
            case "skuTimelimit/updateSkuTimeLimit?":
                finish();
                break;
            default:
                break;
        }
    }

    private void setRequestData(EditTogetherSku skuDetailInfo) {
        et_edit_tg_sku_name.setText(skuDetailInfo.skuName);
        sku_start_time.setText(skuDetailInfo.beginTime);
        sku_end_time.setText(skuDetailInfo.endTime);
        sku_limit_num.setText(skuDetailInfo.limitNum);
        // Price, quantity and status come from mode-specific fields, e.g. togetherPrice for
        // group-buy and limitPrice for flash sale; the name, dates and limit are shared.
        if (isTuanGo) {
            sku_price.setText(skuDetailInfo.togetherPrice);//团购价格
            sku_num.setText(skuDetailInfo.skuTotalNumber);//团购数量
            skuStatus=skuDetailInfo.togetherStatus;
        } else {
            sku_price.setText(skuDetailInfo.limitPrice);//秒杀价格
            sku_num.setText(skuDetailInfo.limitSkuNum);//秒杀数量
            skuStatus=skuDetailInfo.timelimitStatus;
        }

        // The button names the action it will take: 下架 (delist) when the status is 2, otherwise 上架
        // (list), matching the toggle in onClickEvent.
        tg_saveandstore.setText(skuStatus == 2 ? "下架" : "上架");


    }

    private void initTimePicker() {
        // One picker serves both date fields; it opens on today and its wheels do not wrap around.
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // isStart was set by the date field that opened the picker, so the result goes
                // back to that field.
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
                // Hides the keyboard left open by the name, price or quantity inputs before the
                // picker shows.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                isStart = true;
                pvTime.show();
            }
        });
        sku_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                isStart = false;
                pvTime.show();
            }
        });

    }

    @Override
    protected void processMsg(String data, RequestVo reqVo) {

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open picker and is consumed; otherwise it falls through to the default
        // handling that leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && pvTime.isShowing()) {
            pvTime.dismiss();
            return true;
        } else {            //非时间选择界面按返回键
            return super.onKeyDown(keyCode, event);
        }

    }
}
