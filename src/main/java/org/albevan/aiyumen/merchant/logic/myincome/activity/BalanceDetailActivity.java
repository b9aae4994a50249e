/*
 * Lists a store's daily settlement entries with totals for sold and real income, and opens
 * BalanceOrderDetailActivity for a tapped day. The status from the intent decides whether the
 * totals panel shows and is sent with the store id to fetch the entries. processData routes the
 * reply to setData, which fills the adapter and the list field that onItemClick reads.
 */
package org.albevan.aiyumen.merchant.logic.myincome.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.http.AlbeVanApi;
import org.albevan.aiyumen.merchant.common.utils.systemutil.JsonUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.logic.myincome.adapter.ProviderBalanceAdapter;
import org.albevan.aiyumen.merchant.logic.myincome.model.ProviderBalanceListInfo;

public class BalanceDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ImageView title_btn_left;

    private LinearLayout empty_layout;
    private ListView lv_balance_detail;
    private TextView title_textview;
    private TextView tv_empty;
    private TextView tv_balance_detail_sellmoney;
    private TextView tv_balance_detail_realmoney;
    private LinearLayout ll_balance_detail_isbalance;

    private String dailyNumber;

    private String mStoresid;
    /**
     * Holds the same entries the adapter shows, so a tapped position indexes straight into it.
     */
    private List<ProviderBalanceListInfo.DailyDetailsDtoListBean> list;
    /**
     * Status from the "incomestatus" extra, 0 when absent; 1 hides the totals panel.
     */
    private int mStatus;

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
        setContentView(R.layout.activity_balance_detail);
        Intent intent = getIntent();
        dailyNumber = intent.getStringExtra("dailyNumber");
        mStatus = intent.getIntExtra("incomestatus",0);


        mStoresid = SharedPreferencesUtils.getString(this,"storeSid","");

    }

    @Override
    protected void initView() {

        title_btn_left = (ImageView) findViewById(R.id.title_btn_left);
        title_textview = (TextView) findViewById(R.id.title_textview);
        empty_layout = (LinearLayout) findViewById(R.id.empty_layout);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        lv_balance_detail = (ListView) findViewById(R.id.lv_balance_detail);
        tv_balance_detail_realmoney = (TextView)findViewById(R.id.tv_balance_detail_realmoney);
        tv_balance_detail_sellmoney = (TextView)findViewById(R.id.tv_balance_detail_sellmoney);
        ll_balance_detail_isbalance = (LinearLayout)findViewById(R.id.ll_balance_detail_isbalance);
    }

    @Override
    protected void initListener() {
        title_btn_left.setOnClickListener(this);

        lv_balance_detail.setOnItemClickListener(this);

    }

    @Override
    protected void processLogic() {
        title_textview.setText("结算明细");
        title_btn_left.setBackgroundResource(R.drawable.btn_back);

        // Status 1 hides the totals; any other value shows them, and they are filled in only when
        // the list is non-empty.
        if(mStatus==1){
            ll_balance_detail_isbalance.setVisibility(View.GONE);
        }else{
            ll_balance_detail_isbalance.setVisibility(View.VISIBLE);

        }
        initData();

    }

    private void initData() {
        // The request carries the store id and status; the reply is handled in processData.
        AlbeVanApi.getProviderBalanceDetail(mStoresid,mStatus,mDataCallback);

    }

    @Override
    protected void processData(String data, RequestVo requestVo) {
        switch (requestVo.requestUrl){
            // Only this URL is handled; other replies are ignored.
            case "sponsores/storeDailyList?":
                setData(data);
                break;
        }
    }

    @Override
    protected void processMsg(String msg, RequestVo requestVo) {

    }

    private void setData(String json) {

        // The whole reply parses into one object; the daily entries are its dailyDetailsDtoList
        // and the totals sit beside it.
        ProviderBalanceListInfo info = JsonUtil.jsonToEntity(json,ProviderBalanceListInfo.class);
        list = info.dailyDetailsDtoList;
        if (list != null && list.size()>0){
            lv_balance_detail.setVisibility(View.VISIBLE);
            empty_layout.setVisibility(View.GONE);
            // Amounts are shown as returned with a yuan sign in front, so 12.5 becomes ￥12.5; with
            // an empty list they keep the layout's own text.
            tv_balance_detail_sellmoney.setText("￥"+info.settleOrderAmount);
            tv_balance_detail_realmoney.setText("￥"+info.realIncomeAmount);
            lv_balance_detail.setAdapter(new ProviderBalanceAdapter(list,this));

        }else{
            lv_balance_detail.setVisibility(View.GONE);
            empty_layout.setVisibility(View.VISIBLE);
            tv_empty.setText("您还没有结算明细哦");

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the tapped day's dailyNumber to the order screen, which uses it to fetch that
        // day's orders.
        Intent intent = new Intent();
        intent.setClass(BalanceDetailActivity.this,BalanceOrderDetailActivity.class);
        intent.putExtra("dailyNumber",list.get(position).dailyNumber);

        startActivity(intent);

    }
}
