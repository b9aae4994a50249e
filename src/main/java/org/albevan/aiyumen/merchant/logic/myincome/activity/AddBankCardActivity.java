/*
 * Collects a bank card for the store and submits it to the server. The bank is picked in
 * BankListActivity, which is launched for a result, and onActivityResult keeps the chosen bank's
 * code, name and icon. The user types the branch, the holder name and the card number. completeAdd
 * checks the fields in a fixed order and sends the request only once a bank has been chosen; a
 * successful reply opens MyBankActivity and closes this screen. The customer-service dialog is
 * built once in initView and shown from customerService, dialing the phone number stored in shared
 * preferences.
 */
package org.albevan.aiyumen.merchant.logic.myincome.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.http.AlbeVanApi;
import org.albevan.aiyumen.merchant.common.utils.imageutil.MyImageLoader;
import org.albevan.aiyumen.merchant.common.utils.systemutil.DialUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.StringUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.ToastUtil;

/**
 * 添加银行卡
 */
public class AddBankCardActivity extends BaseActivity {
    private LinearLayout ll_addcard_info;
    private ImageView iv_addbank_cardicon;
    private ImageView title_btn_left;
    private TextView title_textview;
    private TextView tv_addcard_cardname;
    private EditText et_addbank_number;
    private EditText et_addbank_card;
    private EditText et_addbank_name;
    private TextView tv_mybank_contactservice;
    private Button btn_bind_bank_submit;
    private String storesid;
    /**
     * Request code for the bank picker; onActivityResult does not check it and relies only on
     * result code 100.
     */
    private static final int REQUESTCODE_BANKLIST = 0 ;
    /**
     * These three fields are set only by onActivityResult; bankCode stays null until a bank is
     * picked, and completeAdd sends nothing while it is null.
     */
    private String bankIconUrl;
    private String bankName;
    private String bankCode;
    /**
     * Read from shared preferences in initLayout; it feeds both the dialog text and the dial
     * intent.
     */
    private String contactPhone;
    private Button bt_ok;
    private Button bt_no;
    /**
     * Built once in initView and reused on every tap of the contact link.
     */
    private AlertDialog dialog;

    @Override
    protected void onClickEvent(View v) {
        // Dispatches the clicks registered in initListener; any other id is ignored.
        switch (v.getId()) {
            case R.id.ll_addcard_info://银行卡选择
                startActivityForResult(new Intent(this,BankListActivity.class),REQUESTCODE_BANKLIST);
                break;
            case R.id.tv_mybank_contactservice://联系客服
                customerService();
                break;
            case R.id.btn_bind_bank_submit://完成添加
                completeAdd();
                break;
            case R.id.title_btn_left://返回
                finish();
                break;
        }
    }
    private void customerService() {

        // The dialog and both of its buttons come from initView, so that must have run before a
        // tap reaches here.
        dialog.show();

        final DialUtil dialUtil = new DialUtil(AddBankCardActivity.this);
        // The listeners are replaced on every call, so repeated taps do not stack handlers.
        bt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // DialUtil builds the intent for contactPhone; the dialog closes after that intent
                // is started.
                startActivity(dialUtil.getTel(contactPhone));
                dialog.dismiss();
            }
        });
    }

    //完成添加
    private void completeAdd() {
        String addcardName = tv_addcard_cardname.getText().toString().trim();//银行卡名称
        String cardHolder = et_addbank_name.getText().toString().trim();//持卡人姓名
        String bankBranchName = et_addbank_card.getText().toString().trim();//银行卡归属地
        String cardNo = et_addbank_number.getText().toString().trim();//银行卡账号

        // The checks run in order and only the first failing field is reported: with both the
        // branch and the number empty, only the branch message appears.
        if (StringUtils.isEmpty(addcardName)){
            ToastUtil.MyToast(AddBankCardActivity.this,R.string.bank_style_null);
        } else if(StringUtils.isEmpty(bankBranchName)){
            ToastUtil.MyToast(AddBankCardActivity.this,R.string.bank_address_null);
        } else if(StringUtils.isEmpty(cardHolder)){
            ToastUtil.MyToast(AddBankCardActivity.this,R.string.bank_name_null);
        }else if (StringUtils.isEmpty(cardNo)){
            ToastUtil.MyToast(AddBankCardActivity.this,R.string.bank_number_null);
        }else if (cardNo.length() > 20 || cardNo.length() < 14){
            ToastUtil.MyToast(AddBankCardActivity.this,R.string.bank_number_short);
        } else {
             //添加银行卡
            if (bankCode != null){
                // The reply arrives through mDataCallback, in processData on success or in
                // processMsg with the server's message.
                AlbeVanApi.getAddBank(storesid,bankCode,addcardName,bankBranchName,cardHolder,cardNo,mDataCallback);
            }
        }

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_add_bank_card);
        // Read under the key "storeSid"; an empty string is used when the key is missing.
        storesid = SharedPreferencesUtils.getString(this,"storeSid","");
        contactPhone = SharedPreferencesUtils.getString(AddBankCardActivity.this,"phone","");
    }

    @Override
    protected void initView() {
        iv_addbank_cardicon = (ImageView) findViewById(R.id.iv_addbank_cardicon);
        tv_addcard_cardname = (TextView) findViewById(R.id.tv_addcard_cardname);
        et_addbank_number = (EditText) findViewById(R.id.et_addbank_number);
        et_addbank_card = (EditText) findViewById(R.id.et_addbank_card);
        et_addbank_name = (EditText) findViewById(R.id.et_addbank_name);
        ll_addcard_info = (LinearLayout) findViewById(R.id.ll_addcard_info);
        title_btn_left = (ImageView) findViewById(R.id.title_btn_left);
        title_textview = (TextView) findViewById(R.id.title_textview);
        tv_mybank_contactservice = (TextView) findViewById(R.id.tv_mybank_contactservice);
        btn_bind_bank_submit = (Button) findViewById(R.id.btn_bind_bank_submit);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_item, null);
        bt_ok = (Button) view.findViewById(R.id.btn_deldialog_yes);
        bt_no = (Button) view.findViewById(R.id.btn_deldialog_no);
        TextView tv_deledialog = (TextView) view.findViewById(R.id.tv_deledialog_text);
        // The phone number is fixed into the dialog text here, so contactPhone must already be
        // read in initLayout.
        tv_deledialog.setText("是否联系客服\n"+contactPhone);
        builder.setView(view);
        dialog = builder.create();
// 设置Dialog是否可取消
        dialog.setCancelable(true);
// 设置点击Dialog以外 是否消失
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initListener() {
        ll_addcard_info.setOnClickListener(this);
        btn_bind_bank_submit.setOnClickListener(this);
        title_btn_left.setOnClickListener(this);
        tv_mybank_contactservice.setOnClickListener(this);

    }

    @Override
    protected void processLogic() {
        title_textview.setText("添加银行卡");
        title_btn_left.setBackgroundResource(R.drawable.btn_back);

    }

    @Override
    protected void processData(String data, RequestVo requestVo) {
        // Any successful response, whatever its content, opens the card list and closes this form
        // so Back does not return to it.
        startActivity(new Intent(this,MyBankActivity.class));
        finish();
    }

    @Override
    protected void processMsg(String msg, RequestVo requestVo) {
        // Shows the server's message, for example why the binding failed.
        ToastUtil.MyToast(this, msg);
    }


    @Override
    protected void onActivityResult(int requestCode,  int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //判断是否被选择和是否为返回码
        if (resultCode == 100 && data != null){
            Bundle extras = data.getExtras();
            // These keys match the bundle written by BankListActivity.
            bankIconUrl = (String) extras.get("bankIconUrl");
            bankName = (String) extras.get("bankName");
            bankCode = (String) extras.get("bankCode");
            tv_addcard_cardname.setText(bankName);


            MyImageLoader.displayImage(bankIconUrl,iv_addbank_cardicon);

        }

    }
}
