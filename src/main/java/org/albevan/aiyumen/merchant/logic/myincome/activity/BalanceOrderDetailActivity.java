/*
 * Shows the orders behind one daily settlement entry. The entry's dailyNumber arrives in the
 * intent from BalanceDetailActivity and is sent with the store id. processData routes the reply by
 * URL to setData, which parses a JSON array and shows either the list or an empty message.
 */
package org.albevan.aiyumen.merchant.logic.myincome.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.http.AlbeVanApi;
import org.albevan.aiyumen.merchant.common.utils.systemutil.JsonUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.LogUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.logic.myincome.adapter.ProviderBalanceOrderAdapter;
import org.albevan.aiyumen.merchant.logic.myincome.model.BalanceOrderInfo;

public class BalanceOrderDetailActivity extends BaseActivity{

    private ImageView title_btn_left;
    private LinearLayout empty_layout;
    private ListView lv_balance_order;
    private TextView title_textview;
    private TextView tv_empty;
    private String mDailyNumber;
    private String mStoresid;

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_btn_left://返回
                finish();
                break;
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_balance_order_detail);
        mStoresid = SharedPreferencesUtils.getString(this,"storeSid","");
        Intent intent = getIntent();
        // Null if the caller put no "dailyNumber" extra; it is passed to the request unchanged.
        mDailyNumber = intent.getStringExtra("dailyNumber");
    }

    @Override
    protected void initView() {
        title_btn_left = (ImageView) findViewById(R.id.title_btn_left);
        title_textview = (TextView) findViewById(R.id.title_textview);
        empty_layout = (LinearLayout) findViewById(R.id.empty_layout);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        lv_balance_order = (ListView) findViewById(R.id.lv_balance_order);
    }

    @Override
    protected void initListener() {
        title_btn_left.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        title_btn_left.setBackgroundResource(R.drawable.btn_back);
        title_textview.setText("订单明细");
        initData();

    }

    private void initData() {

        // The reply comes back through mDataCallback into processData.
        AlbeVanApi.getProviderBalanceOrder(mStoresid,mDailyNumber,mDataCallback);

    }

    @Override
    protected void processData(String data, RequestVo requestVo) {
        switch (requestVo.requestUrl){
            // Only this URL is handled; any other reply is ignored.
            case "sponsores/storeBillingDetails?":
                setData(data);
                break;
        }
    }

    @Override
    protected void processMsg(String msg, RequestVo requestVo) {

    }

    private void setData(String json) {
        // The TypeToken keeps the element type, so the JSON array parses into a list of
        // BalanceOrderInfo objects.
        List<BalanceOrderInfo> infoList = JsonUtil.jsonToEntity(json,new TypeToken<List<BalanceOrderInfo>>(){});
        // Logs the count, using 0 for a null result so the log line cannot fail.
        LogUtil.e("供应商结算明细下infoList的数据----------------","infoList.size()+"+(infoList != null ? infoList.size() : 0));
        // A null result and an empty one both show the empty state with its message.
        if(infoList != null && infoList.size()>0){
            lv_balance_order.setVisibility(View.VISIBLE);
            empty_layout.setVisibility(View.GONE);
            lv_balance_order.setAdapter(new ProviderBalanceOrderAdapter(infoList,this));
        }else{
            lv_balance_order.setVisibility(View.GONE);
            empty_layout.setVisibility(View.VISIBLE);
            tv_empty.setText("您还没有订单明细哦");
        }
    }
}
