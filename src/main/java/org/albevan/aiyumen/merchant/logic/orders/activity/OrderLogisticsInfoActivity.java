/*
 * Shows how a shipped order is delivered. processLogic reads the order code and member id from the
 * intent and requests the express record with the store id kept in shared preferences. processData
 * then fills in either the carrier and tracking number or a no-logistics label.
 */
package org.albevan.aiyumen.merchant.logic.orders.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.http.AlbeVanApi;
import org.albevan.aiyumen.merchant.common.utils.systemutil.JsonUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.ToastUtil;

/**
 * 物流信息: how a shipped order went out, with or without logistics, and with logistics its
 * carrier and tracking number. Opened with the extras "order_Code" and "user_member_id".
 */
public class OrderLogisticsInfoActivity extends BaseActivity {
    private ImageView mBtnBack;
    private TextView mTvTitle, tv_logistics_type, tv_logistics_company, tv_logistics_code;
    private LinearLayout ll_logistics_express;
    /**
     * storeSid comes from preferences and the other two come from intent extras; all three are
     * only passed to the single request.
     */
    private String storeSid, orderCode, memberId;

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.title_btn_left:
                finish();
                break;
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_order_logistics_info);
        // Read before the request in processLogic; a missing value is passed as the empty default.
        storeSid = SharedPreferencesUtils.getString(this, "storeSid", "");
    }

    @Override
    protected void initView() {
        mBtnBack = (ImageView) findViewById(R.id.title_btn_left);
        mTvTitle = (TextView) findViewById(R.id.title_textview);
        tv_logistics_type = (TextView) findViewById(R.id.tv_logistics_type);
        tv_logistics_company = (TextView) findViewById(R.id.tv_logistics_company);
        tv_logistics_code = (TextView) findViewById(R.id.tv_logistics_code);
        ll_logistics_express = (LinearLayout) findViewById(R.id.ll_logistics_express);
    }

    @Override
    protected void initListener() {
        mBtnBack.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        mBtnBack.setBackgroundResource(R.drawable.btn_back);
        mTvTitle.setText("物流信息");
        Intent intent = getIntent();
        orderCode = intent.getStringExtra("order_Code");
        memberId = intent.getStringExtra("user_member_id");
        AlbeVanApi.getOrderExpress(storeSid, orderCode, memberId, mDataCallback);
    }

    @Override
    protected void processData(String data, RequestVo reqVo) {
        JsonObject express = JsonUtil.jsonToEntity(data, JsonObject.class);
        // Only the exact value "y" shows the express block; any other value hides it and shows the
        // no-logistics label.
        if ("y".equals(express.get("isNeedLogistics").getAsString())) {
            tv_logistics_type.setText("物流");
            tv_logistics_company.setText(express.get("expressCompanyName").getAsString());
            tv_logistics_code.setText(express.get("expressCode").getAsString());
            // Visibility is set in both branches, so the block's state in the layout does not
            // matter.
            ll_logistics_express.setVisibility(View.VISIBLE);
        } else {
            tv_logistics_type.setText("无需物流");
            ll_logistics_express.setVisibility(View.GONE);
        }
    }

    @Override
    protected void processMsg(String msg, RequestVo reqVo) {
        // A failed request only shows a toast with its message; the labels keep whatever the
        // layout gives them.
        ToastUtil.MyToast(this, msg);
    }
}
