/*
 * Lets the user pick a bank and hands it back to AddBankCardActivity. processLogic fetches the
 * bank list, every reply goes to setData, and tapping an entry returns its name, icon URL and code
 * as a result with code 100, then closes the screen.
 */
package org.albevan.aiyumen.merchant.logic.myincome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.http.AlbeVanApi;
import org.albevan.aiyumen.merchant.common.request.requests.ResultFormat;
import org.albevan.aiyumen.merchant.common.requestsImpl.ResultFormatImpl;
import org.albevan.aiyumen.merchant.logic.myincome.adapter.BankListAdapter;
import org.albevan.aiyumen.merchant.logic.myincome.model.BankListInfo;

/**
 * 选择银行卡
 */
public class BankListActivity extends BaseActivity {
    private ImageView title_btn_left;
    private TextView title_textview;
    private ListView lv_bank_list;
    private BankListAdapter bankListAdapter;
    private List<BankListInfo> list;
    /**
     * Created in processLogic before the request, so it exists when the reply is parsed.
     */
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
        setContentView(R.layout.activity_bank_list);
    }

    @Override
    protected void initView() {
        lv_bank_list = (ListView) findViewById(R.id.lv_bank_list);
        title_btn_left = (ImageView) findViewById(R.id.title_btn_left);
        title_textview = (TextView) findViewById(R.id.title_textview);
    }

    @Override
    protected void initListener() {
        title_btn_left.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        title_btn_left.setBackgroundResource(R.drawable.btn_back);
        title_textview.setText("选择银行卡");
        //请求银行卡列表数据
        mResFormat = new ResultFormatImpl();
        AlbeVanApi.getBankList(mDataCallback);
    }

    @Override
    protected void processData(String data, RequestVo reqVo) {
       //数据解析
        setData(data);
    }

    @Override
    protected void processMsg(String msg, RequestVo requestVo) {

    }
    private void setData(String json) {
        list = mResFormat.formatBankList(json);
        // With a null list no adapter is set and the list stays blank.
        if (list !=null){
            bankListAdapter = new BankListAdapter(list,this);
            lv_bank_list.setAdapter(bankListAdapter);
        }

        // Attached even without data; taps can only land on shown rows, which come from list.
        lv_bank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();
                    intent.setClass(BankListActivity.this,AddBankCardActivity.class);
                // These keys must match the ones read in AddBankCardActivity.onActivityResult.
                Bundle bundle = new Bundle();
                bundle.putString("bankName",list.get(position).bankName);
                bundle.putString("bankIconUrl",list.get(position).bankIconUrl);
                bundle.putString("bankCode",list.get(position).bankCode);
                intent.putExtras(bundle);
                // 100 is the code AddBankCardActivity checks for; finishing delivers this result
                // to it.
                setResult(100,intent);
                finish();

            }
        });

    }

}
