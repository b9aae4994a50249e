/*
 * Shows a store's settlement records in a list, or an empty-state panel when there are none. The
 * status passed in the intent decides both the title and which records are requested. The reply
 * comes back through mDataCallback to processData, which routes it by request URL to
 * setApplySettleList.
 */
package org.albevan.aiyumen.merchant.logic.myincome.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.http.AlbeVanApi;
import org.albevan.aiyumen.merchant.common.request.requests.ResultFormat;
import org.albevan.aiyumen.merchant.common.requestsImpl.ResultFormatImpl;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.logic.myincome.adapter.BalanceAdapter;
import org.albevan.aiyumen.merchant.logic.myincome.model.ApplySettleList;

public class BalanceActivity extends BaseActivity {

    private ListView lv_balance_list;
    private ImageView title_btn_left;
    private List<ApplySettleList> list;
    private BalanceAdapter adapter;
    private LinearLayout ll_no_list;
    /**
     * Static and public, so it is shared by every instance and readable from other classes; it
     * holds the status of the last screen opened, and is 0 when the intent has no "incomestatus"
     * extra.
     */
    public static int settlementStatus;
    private String mStoresid;
    private TextView title_textview;
    private ResultFormat mResFormat;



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
        setContentView(R.layout.activity_balance);
        mStoresid = SharedPreferencesUtils.getString(this,"storeSid","");
        Intent intent = getIntent();
        // Set here so that processLogic can use it for both the title and the request.
        settlementStatus = intent.getIntExtra("incomestatus",0);

    }

    @Override
    protected void initView() {
        lv_balance_list = (ListView) findViewById(R.id.lv_balance_list);
        title_btn_left = (ImageView) findViewById(R.id.title_btn_left);
        title_textview = (TextView) findViewById(R.id.title_textview);
        ll_no_list = (LinearLayout) findViewById(R.id.ll_no_list);
    }

    @Override
    protected void initListener() {
        title_btn_left.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

        mResFormat = new ResultFormatImpl();
        // Status 2 shows the applied-income title; any other value, including the default 0, shows
        // the settled-records title.
        title_textview.setText(settlementStatus == 2 ? "已申请收入" : "已结算记录");
        title_btn_left.setBackgroundResource(R.drawable.btn_back);
        AlbeVanApi.getBalanceRecord(mStoresid,settlementStatus,mDataCallback);

    }

    @Override
    protected void processData(String data, RequestVo requestVo) {
        // Only this URL is handled; replies to any other request are ignored.
        switch (requestVo.requestUrl){
            case "settle/applySettleList?":
                setApplySettleList(data);
                break;
        }

    }

    @Override
    protected void processMsg(String msg, RequestVo requestVo) {

    }

    private void setApplySettleList(String json) {
         // The formatter turns the JSON into records; a null or empty result goes to the empty
         // state.
         list = mResFormat.formatApplySettleInfo(json);
        // Both views are toggled on each reply, so exactly one of the list and the empty panel is
        // visible.
        if(list != null && list.size()>0){
            adapter = new BalanceAdapter(list,BalanceActivity.this);

            lv_balance_list.setAdapter(adapter);
            lv_balance_list.setVisibility(View.VISIBLE);
            ll_no_list.setVisibility(View.GONE);

        }else{
            lv_balance_list.setVisibility(View.GONE);
            ll_no_list.setVisibility(View.VISIBLE);

        }

    }
}
