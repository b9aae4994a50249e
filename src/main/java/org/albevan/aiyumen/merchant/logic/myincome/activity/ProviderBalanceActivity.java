/*
 * Shows the current store's settlement record and opens its detail screen when the row is tapped.
 * initLayout reads the store id from shared preferences and the income status from the launching
 * intent. processLogic sets the title and requests the record with both values, and processData
 * sends the reply for the settleOrderList path to setData. setData fills the summary row, or shows
 * the empty notice when nothing parses. The same status is passed on to BalanceDetailActivity, so
 * the detail screen queries with the filter this screen was opened with.
 */
package org.albevan.aiyumen.merchant.logic.myincome.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.http.AlbeVanApi;
import org.albevan.aiyumen.merchant.common.utils.systemutil.JsonUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.logic.myincome.adapter.ProviderBalanceAdapter;
import org.albevan.aiyumen.merchant.logic.myincome.model.ProviderBalanceInfo;

public class ProviderBalanceActivity extends BaseActivity {

    private ImageView title_btn_left;
    private TextView title_textview;
    private LinearLayout empty_layout;
    private TextView tv_empty;

    private LinearLayout ll_providerbalance;
    private TextView tv_providerbalance_date;  //结算时间
    private TextView tv_providerbalance_status;//结算状态
    private TextView tv_providerbalance_orderprice;
    private TextView tv_providerbalance_realprice;

    private String mStoresid;
    /**
     * Income status from the "incomestatus" extra, 0 when the extra is absent; it filters the
     * request, decides whether amounts are shown, and is forwarded to the detail screen.
     */
    private int status;
    private ProviderBalanceAdapter balanceAdapter;

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_btn_left:
                finish();
                break;
            case R.id.ll_providerbalance:
                goDetail();
                break;

        }
    }

    private void goDetail() {
        //查看我的结算单明细
        Intent intent = new Intent();
        intent.setClass(this, BalanceDetailActivity.class);
        // Uses the same extra key this screen reads, so the detail screen receives the same filter
        // value.
        intent.putExtra("incomestatus", status);
        startActivity(intent);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_provider_balance);
        // Falls back to an empty string when no store id has been saved; the request is still sent
        // with it.
        mStoresid = SharedPreferencesUtils.getString(this, "storeSid", "");
        status = getIntent().getIntExtra("incomestatus", 0);
    }

    @Override
    protected void initView() {
        title_btn_left = (ImageView) findViewById(R.id.title_btn_left);
        title_textview = (TextView) findViewById(R.id.title_textview);
        empty_layout = (LinearLayout) findViewById(R.id.empty_layout);
        tv_empty = (TextView) findViewById(R.id.tv_empty);

        ll_providerbalance = (LinearLayout) findViewById(R.id.ll_providerbalance);
        tv_providerbalance_date = (TextView) findViewById(R.id.tv_providerbalance_date);  //结算时间
        tv_providerbalance_status = (TextView) findViewById(R.id.tv_providerbalance_status);//结算状态
        tv_providerbalance_orderprice = (TextView) findViewById(R.id.tv_providerbalance_orderprice); //销售额
        tv_providerbalance_realprice = (TextView) findViewById(R.id.tv_providerbalance_realprice); //实际收入

    }

    @Override
    protected void initListener() {
        title_btn_left.setOnClickListener(this);
        ll_providerbalance.setOnClickListener(this);

    }

    @Override
    protected void processLogic() {
        title_textview.setText("结算单");
        title_btn_left.setBackgroundResource(R.drawable.btn_back);
        // The reply does not come back as a return value; it arrives later through processData.
        getData();
    }

    private void getData() {
        //查询结算单
        AlbeVanApi.getProviderBalanceRecord(mStoresid, status, mDataCallback);
    }

    @Override
    protected void processData(String resultJson, RequestVo requestVo) {
        // Only the settlement list path is handled and other replies are ignored; the case string
        // must match the request url exactly, trailing question mark included.
        switch (requestVo.requestUrl) {
            case "sponsores/settleOrderList?":
                setData(resultJson);
                break;
            default:
                break;
        }
    }

    @Override
    protected void processMsg(String msg, RequestVo requestVo) {
    }

    /**
     * A null parse result counts as no record: the summary row is hidden and the empty message is
     * shown instead.
     */
    private void setData(String resultJson) {
        ProviderBalanceInfo balanceInfo = JsonUtil.jsonToEntity(resultJson, ProviderBalanceInfo.class);
        if (balanceInfo != null) {
            ll_providerbalance.setVisibility(View.VISIBLE);
            empty_layout.setVisibility(View.GONE);
            tv_providerbalance_date.setText("结算单  " + balanceInfo.createTime);
            // With status 1 the two amount views keep whatever text the layout gives them; any
            // other status, such as 0 when no extra was passed, fills both.
            if (status != 1) {
                tv_providerbalance_orderprice.setText("销售额 : ￥" + balanceInfo.settleOrderAmount);
                tv_providerbalance_realprice.setText("实际收入 : ￥" + balanceInfo.realIncomeAmount);
            }
            // Status 2 reads as in progress; every other value, including 0 or an unknown code,
            // reads as settled.
            tv_providerbalance_status.setText(balanceInfo.settlementStatus == 2 ? "结算中" : "已结算");
        } else {
            ll_providerbalance.setVisibility(View.GONE);
            empty_layout.setVisibility(View.VISIBLE);
            tv_empty.setText("您还没有结算单哦");
        }
    }
}
