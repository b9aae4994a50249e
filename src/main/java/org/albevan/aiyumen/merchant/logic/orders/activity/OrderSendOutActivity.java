/*
 * Collects a shipping method, an optional carrier and a tracking number for one order, then sends
 * the delivery request. The order code and member id arrive as intent extras, and the store id
 * comes from shared preferences. A bottom popup sets isNeedLogistics, and LogisticsCompanyActivity
 * returns the carrier through onActivityResult. submit checks those choices before it calls
 * getDeliveryOrder, and processData closes the screen once a response succeeds.
 */
package org.albevan.aiyumen.merchant.logic.orders.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.constant.SourceConstant;
import org.albevan.aiyumen.merchant.common.http.AlbeVanApi;
import org.albevan.aiyumen.merchant.common.utils.httputil.SystemInfo;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.StringUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.ToastUtil;
import org.albevan.aiyumen.merchant.logic.setting.activity.LogisticsCompanyActivity;

public class OrderSendOutActivity extends BaseActivity {
    private View sendMenu;
    private PopupWindow sendMenuWnd;
    private TextView have_logistics, no_logistics, tv_cancel, tv_order_send_company, tv_order_send_type;
    private EditText et_order_send_order_num;
    private ImageView mBtnBack;
    private TextView mTvTitle;
    private RelativeLayout rl_order_send_type, rl_order_send_company;
    private Button btn_order_send_out;
    /**
     * isNeedLogistics stays null until the popup is used. It then holds "y" or "n", which submit
     * both checks and sends unchanged.
     */
    private String storeSid, orderCode, memberId, isNeedLogistics, companyName;
    /**
     * Starts as "" so submit treats the carrier as not chosen; the no-logistics option resets it
     * to "" as well.
     */
    private String companyCode = "";
    private LinearLayout ll_logistics_company;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_order_send_out);
        // Read with an empty-string default, unlike the null default the detail screen uses.
        storeSid = SharedPreferencesUtils.getString(OrderSendOutActivity.this, "storeSid", "");
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_btn_left:
                finish();
                break;
            case R.id.rl_order_send_type:
                showPopMenu();
                break;
            case R.id.rl_order_send_company:
                // REQUST_LOGISTICS_COMPANY must match the check in onActivityResult, which reads the chosen carrier.
                startActivityForResult(new Intent(OrderSendOutActivity.this, LogisticsCompanyActivity.class), SourceConstant.REQUST_LOGISTICS_COMPANY);
                break;
            case R.id.btn_order_send_out:
                submit();
                break;
        }
    }

    @Override
    protected void initView() {
        // Binds views from the layout that initLayout set. ll_logistics_company is the carrier row
        // that the popup choice shows or hides.
        mBtnBack = (ImageView) findViewById(R.id.title_btn_left);
        mTvTitle = (TextView) findViewById(R.id.title_textview);
        rl_order_send_type = (RelativeLayout) findViewById(R.id.rl_order_send_type);
        tv_order_send_type = (TextView) findViewById(R.id.tv_order_send_type);
        rl_order_send_company = (RelativeLayout) findViewById(R.id.rl_order_send_company);
        tv_order_send_company = (TextView) findViewById(R.id.tv_order_send_company);
        et_order_send_order_num = (EditText) findViewById(R.id.et_order_send_order_num);
        btn_order_send_out = (Button) findViewById(R.id.btn_order_send_out);
        ll_logistics_company = (LinearLayout) findViewById(R.id.ll_logistics_company);
    }

    @Override
    protected void initListener() {
        mBtnBack.setOnClickListener(this);
        btn_order_send_out.setOnClickListener(this);
        rl_order_send_type.setOnClickListener(this);
        rl_order_send_company.setOnClickListener(this);

    }

    @Override
    protected void processLogic() {
        mBtnBack.setBackgroundResource(R.drawable.btn_back);
        mTvTitle.setText("发货");
        Intent intent = getIntent();
        // These keys must match the ones OrderInfoActivity puts: order_Code and user_member_id.
        orderCode = intent.getStringExtra("order_Code");
        memberId = intent.getStringExtra("user_member_id");
        // The popup is built only here. showPopMenu just attaches click handlers and shows it, so
        // it depends on this call having run first.
        initPopWindow();
    }

    private void initPopWindow() {
        sendMenu = LayoutInflater.from(OrderSendOutActivity.this).inflate(R.layout.popwindow_choose_send_type, null);
        sendMenuWnd = new PopupWindow(sendMenu, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        have_logistics = (TextView) sendMenu.findViewById(R.id.tv_have_logistics);
        no_logistics = (TextView) sendMenu.findViewById(R.id.tv_no_logistics);
        tv_cancel = (TextView) sendMenu.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMenuWnd.dismiss();
            }
        });
        sendMenuWnd.setFocusable(true);//设置PopWindow可获得焦点
        // Because the popup is focusable, touchable outside and has a background, it closes on a
        // touch outside or a back press. Every way of closing it runs the dismiss listener.
        sendMenuWnd.setOutsideTouchable(true);
        sendMenuWnd.setAnimationStyle(R.style.ImageSelectMenuStyle);
        sendMenuWnd.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sendMenuWnd.update();
        // Restores full window opacity on any dismissal, undoing the 0.5 dim that showPopMenu
        // applies.
        sendMenuWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    private void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window: 0.5 dims it while the popup is up and 1
        // restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    private void showPopMenu() {
        final View contentView = findViewById(R.id.send_out_root);
        backgroundAlpha(0.5f);
        // The listeners are attached again each time the popup is shown. setOnClickListener
        // replaces the previous listener, so repeated shows do not stack handlers.
        have_logistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNeedLogistics = "y";
                tv_order_send_type.setText("物流");
                // Choosing logistics shows the carrier row but keeps any companyCode picked
                // before.
                ll_logistics_company.setVisibility(View.VISIBLE);
                sendMenuWnd.dismiss();
            }
        });
        no_logistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNeedLogistics = "n";
                // Clearing the code means a no-logistics request never carries a carrier chosen
                // earlier.
                companyCode = "";
                tv_order_send_type.setText("无需物流");
                ll_logistics_company.setVisibility(View.GONE);
                sendMenuWnd.dismiss();
            }
        });
        sendMenuWnd.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void submit() {
        // Trimmed, so a number made only of spaces counts as empty.
        String orderNum = et_order_send_order_num.getText().toString().trim();
        // The checks run in order and stop at the first failure: method missing, then carrier
        // missing when the method is "y", then tracking number empty when it is "y". With "n" the
        // last two checks are skipped, so the request goes out with companyCode "" and whatever
        // orderNum holds, even an empty one.
        if ("".equals(isNeedLogistics) || isNeedLogistics == null) {
            ToastUtil.MyToast(this, "请选择发货方式");
            return;
        } else if ("y".equals(isNeedLogistics) && ("".equals(companyCode) || companyCode == null)) {
            ToastUtil.MyToast(this, "请选择物流公司");
            return;
        } else if (StringUtils.isEmpty(orderNum) && "y".equals(isNeedLogistics)) {
            ToastUtil.MyToast(this, "请输入物流单号");
            return;
        }
        // Along with the order, member, method, carrier and tracking number, the request carries
        // the value that SystemInfo.getMacAddress returns.
        AlbeVanApi.getDeliveryOrder(storeSid,
                orderCode, memberId, isNeedLogistics, companyCode, orderNum, SystemInfo.getMacAddress(OrderSendOutActivity.this), mDataCallback);
    }

    @Override
    protected void processData(String json, RequestVo reqVo) {
        // Any successful response closes the screen with RESULT_OK, so the caller reloads; errors
        // only toast and keep it open.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void processMsg(String msg, RequestVo reqVo) {
        ToastUtil.MyToast(this, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the carrier screen counts; cancelling it leaves the earlier
        // carrier in place.
        if (requestCode == SourceConstant.REQUST_LOGISTICS_COMPANY && resultCode == RESULT_OK) {
            // When the extras are absent, getStringExtra yields null, and a null companyCode still
            // fails the carrier check in submit.
            if (data != null) {
                companyName = data.getStringExtra("CompanyName");
                companyCode = data.getStringExtra("CompanyCode");
                tv_order_send_company.setText(companyName);
            }
        }
    }
}
