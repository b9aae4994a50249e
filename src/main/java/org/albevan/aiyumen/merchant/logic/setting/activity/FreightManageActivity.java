/*
 * Lets the store choose one of three freight modes, held in type as 1, 2 or 3, each tied to one
 * option icon. Mode 2 needs a price typed into the text field, while modes 1 and 3 always send
 * "0". The saved type and price are read from SharedPreferences, and processLogic restores the
 * matching icon, field text and extra control. Mode 2 reveals tv_freight_no_free and mode 3
 * reveals iv_freight_take_choose, and each opens FreightConfigureActivity with its own request
 * code. A successful save writes type and price back to preferences, so the next visit restores
 * that choice.
 */
package org.albevan.aiyumen.merchant.logic.setting.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.constant.SourceConstant;
import org.albevan.aiyumen.merchant.common.http.AlbeVanApi;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.ToastUtil;

public class FreightManageActivity extends BaseActivity{

    private ImageView mBtnBack;
    private TextView mTvTitle;
    private ImageView iv_freight_free;
    private ImageView iv_freight_free_what;
    private EditText et_freight_free_what;
    private ImageView iv_freight_take;
    private TextView tv_freight_no_free;
    private ImageView iv_freight_take_choose;
    private Button btn_freight_submit;
    private String storeSid;
    private String freightPrice;
    private String freightSavePrice;

    /**
     * Option ids in type order 1, 2, 3. setImageViewForBg unchecks every id here except the chosen
     * one, so any new option must be added to this array to be cleared.
     */
    int[]   arrMenuIv={R.id.iv_freight_free,R.id.iv_freight_free_what,R.id.iv_freight_take};
    /**
     * Starts at 1 but is overwritten from preferences in initView before processLogic reads it.
     */
    private int type=1;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_freight_manage);
        storeSid = SharedPreferencesUtils.getString(this, "storeSid", "");
    }

    @Override
    protected void onClickEvent(View view) {

        switch(view.getId()){

            case R.id.iv_freight_free:

                // Each option branch sets type and shows only the extra control for that mode,
                // hiding the other, so no stale control stays visible.
                type=1;
                iv_freight_take_choose.setVisibility(View.GONE);
                tv_freight_no_free.setVisibility(View.GONE);
                setImageViewForBg(iv_freight_free,R.id.iv_freight_free);

                break;
            case R.id.iv_freight_free_what:

                type=2;
                tv_freight_no_free.setVisibility(View.VISIBLE);
                iv_freight_take_choose.setVisibility(View.GONE);
                setImageViewForBg(iv_freight_free_what,R.id.iv_freight_free_what);

                break;

            case R.id.tv_freight_no_free:

                // REQUST_FREIGHT_NOT_FREE and REQUST_FREIGHT_FREE open the same configuration screen
                // from the two different options.
                startActivityForResult(new Intent(this,FreightConfigureActivity.class), SourceConstant.REQUST_FREIGHT_NOT_FREE);

                break;

            case R.id.iv_freight_take:
                // Choosing mode 3 leaves any text in the price field untouched; submit replaces it
                // with "0" anyway.
                type=3;
                tv_freight_no_free.setVisibility(View.GONE);
                iv_freight_take_choose.setVisibility(View.VISIBLE);
                setImageViewForBg(iv_freight_take,R.id.iv_freight_take);
                break;

            case R.id.iv_freight_take_choose:

                startActivityForResult(new Intent(this,FreightConfigureActivity.class), SourceConstant.REQUST_FREIGHT_FREE);
                break;

            case R.id.btn_freight_submit:

                submit();

                break;

            case R.id.title_btn_left:

                finish();


                break;
        }

    }

    private void submit() {
        // Read for every mode; the text is used only when type is 2.
        freightPrice = et_freight_free_what.getText().toString().trim();

        // Only an empty field blocks mode 2. Input "  " trims to "", so a toast is shown and no
        // request is sent. Any other text is sent exactly as typed.
        if("".equals(freightPrice)&&type==2){
            ToastUtil.MyToast(this,"请输入满减的运费");
        }else{
            if(type==3||type==1){
                // Modes 1 and 3 always send "0". Because this overwrites freightPrice, "0" is also
                // what processData saves as "price".
                freightPrice="0";
            }

            // The response arrives in processData or processMsg through mDataCallback.
            AlbeVanApi.getSaveFreightType(storeSid,type,freightPrice,"0","0",mDataCallback);
        }

    }

    /**
     * btn must be the view whose id equals id. Otherwise btn is marked selected while the option
     * with that id is unchecked, leaving no option or two options shown as selected. For example,
     * with id iv_freight_take, the free and free_what icons are unchecked and the take icon is
     * selected.
     */
    private void setImageViewForBg(ImageView btn, int id) {//设定按钮选中图片

        btn.setImageResource(R.drawable.sku_selected);

        for(int i = 0;i < arrMenuIv.length;i++){

            ImageView option =(ImageView) findViewById(arrMenuIv[i]);

            if(arrMenuIv[i]!=id){

                option.setImageResource(R.drawable.sku_uncheck);

            }
        }
    }

    @Override
    protected void initView() {

        mBtnBack=(ImageView) findViewById(R.id.title_btn_left);
        mTvTitle=(TextView) findViewById(R.id.title_textview);
        iv_freight_free=(ImageView) findViewById(R.id.iv_freight_free);
        iv_freight_free_what=(ImageView) findViewById(R.id.iv_freight_free_what);
        et_freight_free_what=(EditText) findViewById(R.id.et_freight_free_what);
        iv_freight_take=(ImageView) findViewById(R.id.iv_freight_take);
        tv_freight_no_free=(TextView) findViewById(R.id.tv_freight_no_free);
        iv_freight_take_choose=(ImageView) findViewById(R.id.iv_freight_take_choose);
        btn_freight_submit=(Button) findViewById(R.id.btn_freight_submit);

        // Loaded here so processLogic can restore the last saved choice. "type" falls back to 1
        // when it was never saved.
        freightSavePrice = SharedPreferencesUtils.getString(this, "price", "");
        type = SharedPreferencesUtils.getInt(this, "type",1);
    }

    @Override
    protected void initListener() {
        iv_freight_free.setOnClickListener(this);
        iv_freight_free_what.setOnClickListener(this);
        iv_freight_take.setOnClickListener(this);
        tv_freight_no_free.setOnClickListener(this);
        iv_freight_take_choose.setOnClickListener(this);
        btn_freight_submit.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        mBtnBack.setBackgroundResource(R.drawable.btn_back);
        mTvTitle.setText("运费管理");
        // A stored 0 is mapped to mode 1 so it still selects an icon.
        if(type==0){
            type=1;
        }
        if(type==1){
            iv_freight_take_choose.setVisibility(View.GONE);
            tv_freight_no_free.setVisibility(View.GONE);
            et_freight_free_what.setText("");
            setImageViewForBg(iv_freight_free,R.id.iv_freight_free);
        }else if(type==2){
            tv_freight_no_free.setVisibility(View.VISIBLE);
            iv_freight_take_choose.setVisibility(View.GONE);
            // A saved "0" is not shown, because modes 1 and 3 always save "0". The null check is
            // redundant for equals, since "0".equals(null) is false, but it guards setText.
            if(!"0".equals(freightSavePrice)&&freightSavePrice!=null){
                et_freight_free_what.setText(freightSavePrice);
            }
            setImageViewForBg(iv_freight_free_what,R.id.iv_freight_free_what);
        }else if(type==3){
            tv_freight_no_free.setVisibility(View.GONE);
            iv_freight_take_choose.setVisibility(View.VISIBLE);
            setImageViewForBg(iv_freight_take,R.id.iv_freight_take);
            et_freight_free_what.setText("");
        }
    }

    @Override
    protected void processData(String data, RequestVo requestVo) {
        switch (requestVo.requestUrl) {
            // finish only schedules the close, so the preference writes after it still run. They
            // store type and freightPrice as they are when the response arrives.
            case "freight/saveFreightType?":
                ToastUtil.MyToast(this,"已成功配置运费收取方式");
                finish();

                SharedPreferencesUtils.saveInt(this, "type", type);
                SharedPreferencesUtils.saveString(this, "price", freightPrice);

                break;
        }
    }

    @Override
    protected void processMsg(String msg,RequestVo reqVo) {
        ToastUtil.MyToast(this,msg);
    }

}
