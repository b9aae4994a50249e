/*
 * Loads the freight rows for the storeSid saved in SharedPreferences and shows them through
 * FreightListInfoAdapter. The title-bar save button sends every row's price and area code back in
 * one request. initView's lookups depend on initLayout having already set the content view.
 * processLogic builds the adapter and starts the fetch. Both server responses come back through
 * processData, matched by request URL, and errors come through processMsg. Codes and prices are
 * sent as two parallel comma-joined strings, so a row's code and price sit at the same position in
 * each. The screen closes after a successful save.
 */
package org.albevan.aiyumen.merchant.logic.setting.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.http.AlbeVanApi;
import org.albevan.aiyumen.merchant.common.requestsImpl.ResultFormatImpl;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.ToastUtil;
import org.albevan.aiyumen.merchant.logic.setting.adapter.FreightListInfoAdapter;
import org.albevan.aiyumen.merchant.logic.setting.model.FreightBean;

public class FreightConfigureActivity extends BaseActivity {

    private ImageView mBtnBack;
    private TextView mTvTitle;
    private ListView lv_freight_list;
    private Button mBtnSubmit;

    private ResultFormatImpl mResFormat;
    private List<FreightBean> mDataList;
    private String storeSid;
    /**
     * Parsed server rows. mDataList receives the same FreightBean references, so a change to a
     * bean through either list shows in both.
     */
    private List<FreightBean> list;
    private String freightPrices;
    private String freightCodes;
    private FreightListInfoAdapter adapter;

    /**
     * Reused on each submit, which is why submit clears them before filling.
     */
    private ArrayList<String> freightItemPrice = new ArrayList<String>();
    private ArrayList<String> freightItemCode = new ArrayList<String>();

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_freight_configure);
        storeSid = SharedPreferencesUtils.getString(this, "storeSid", "");
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.title_btn_left:
                finish();
                break;
            case R.id.title_btn_right:

                submit();
                break;
        }

    }

    private void submit() {

        // Does nothing until the list response has arrived, since list stays null until
        // processData sets it.
        if(adapter!=null && list!=null) {

            adapter.notifyDataSetChanged();
            // 每次提交重新收集，避免重复提交时累积旧数据
            freightItemPrice.clear();
            freightItemCode.clear();
            for (int i = 0; i < list.size(); i++) {
                freightItemPrice.add(list.get(i).getFreightPrice());
                freightItemCode.add(list.get(i).getAreaCode());

            }

            // Both joined strings must be built before getUpData, because the request reads the
            // freightCodes and freightPrices fields rather than taking arguments.
            getListToString(freightItemPrice);
            getCodeListToString(freightItemCode);

            getUpData();

        }

    }

    private void getUpData() {
        AlbeVanApi.getSaveFreightLists(storeSid, freightCodes, freightPrices, mDataCallback);

    }

    /**
     * Appends a comma after every code, including the last one: ["A","B"] becomes "A,B," and an
     * empty list becomes "". Each element must be non-null because trim is called on it.
     */
    private void getCodeListToString(ArrayList<String> freightItemCode) {

        String[] str = freightItemCode.toArray(new String[freightItemCode.size()]);

        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < str.length; i++) {
            buffer.append(str[i].trim() + ",");
        }
        freightCodes = buffer.toString();

    }

    /**
     * Same joining as for codes: [" 5","10 "] becomes "5,10,". Entry i lines up with code i
     * because both lists are filled from the same row.
     */
    private void getListToString(ArrayList<String> freightItemPrice) {

        String[] str = freightItemPrice.toArray(new String[freightItemPrice.size()]);

        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < str.length; i++) {
            buffer.append(str[i].trim() + ",");
        }

        freightPrices = buffer.toString();

    }

    @Override
    protected void initView() {

        mBtnBack = (ImageView) findViewById(R.id.title_btn_left);
        mTvTitle = (TextView) findViewById(R.id.title_textview);
        lv_freight_list = (ListView) findViewById(R.id.lv_freight_list);
        mBtnSubmit = (Button) findViewById(R.id.title_btn_right);

    }

    @Override
    protected void initListener() {

        mBtnBack.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        mBtnBack.setBackgroundResource(R.drawable.btn_back);
        mTvTitle.setText("运费配置");
        mBtnSubmit.setText("保存");
        mResFormat = new ResultFormatImpl();
        mDataList = new ArrayList<>();

        // Bound to mDataList while it is still empty; the ListView gets the adapter only once the
        // fetched rows have been added.
        adapter = new FreightListInfoAdapter(this, mDataList);
        getData();
    }

    private void getData() {
        AlbeVanApi.getFreightList(storeSid, mDataCallback);
    }

    @Override
    protected void processData(String data, RequestVo requestVo) {
        // Cases are literal strings compared against requestVo.requestUrl, so a response whose URL
        // matches neither is silently ignored.
        switch (requestVo.requestUrl) {
            case "freight/freightList?":
                list = mResFormat.formatFreightList(data);
                // addAll appends rather than replaces; getData is called only once, from
                // processLogic, so the rows are not doubled.
                mDataList.addAll(list);
                lv_freight_list.setAdapter(adapter);
                break;
            case "freight/saveFreightLists?":

                // The toast is shown on this activity, then finish closes the screen.
                ToastUtil.MyToast(this, "修改成功");
                finish();

                break;

        }
    }

    @Override
    protected void processMsg(String msg, RequestVo reqVo) {
        ToastUtil.MyToast(this, msg);
    }

}
