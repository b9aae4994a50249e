/*
 * Shows the store's logistics companies in a list and returns the tapped one to the caller.
 * processLogic creates the adapter and the click listener, then requests the companies for the
 * storeSid saved at login. processData parses the reply into list, and only then attaches the
 * adapter, because getCount reads list.size(). A tap puts that company's name and code into the
 * result Intent under CompanyName and CompanyCode, sets RESULT_OK and closes the screen, so the
 * caller receives them through startActivityForResult.
 */
package org.albevan.aiyumen.merchant.logic.setting.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.http.AlbeVanApi;
import org.albevan.aiyumen.merchant.common.requestsImpl.ResultFormatImpl;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.ToastUtil;
import org.albevan.aiyumen.merchant.logic.setting.model.LogisticsCompany;

public class LogisticsCompanyActivity extends BaseActivity {


    private ImageView mBtnBack;
    private TextView mTvTitle;
    private ResultFormatImpl mResFormat;
    /**
     * Null until the reply is parsed; the adapter and the click handler both index into it by list
     * position.
     */
    private ArrayList<LogisticsCompany> list;
    private ListView lv_logistics_company;
    private LogisticsCompanyAdapter adapter;
    private String storeSid;
    private ArrayList checkList = new ArrayList();

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_freight_company);
        // Defaults to an empty string when nothing was saved under storeSid; the value is sent as
        // is with the request.
        storeSid = SharedPreferencesUtils.getString(this, "storeSid", "");
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.title_btn_left:
                finish();
                break;
        }
    }

    @Override
    protected void initView() {
        mBtnBack = (ImageView) findViewById(R.id.title_btn_left);
        mTvTitle = (TextView) findViewById(R.id.title_textview);
        lv_logistics_company = (ListView) findViewById(R.id.lv_logistics_company);
    }

    @Override
    protected void initListener() {
        mBtnBack.setOnClickListener(this);
    }


    @Override
    protected void processLogic() {
        mBtnBack.setBackgroundResource(R.drawable.btn_back);
        mTvTitle.setText("物流公司");
        mResFormat = new ResultFormatImpl();
        initList();
        getData();
    }


    /**
     * Only builds the adapter and the click handler; attaching the adapter waits until data has
     * arrived.
     */
    private void initList() {
        adapter = new LogisticsCompanyAdapter();
        lv_logistics_company.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The row position equals the index in list, since getItemId returns the position
                // and no header rows are added to this ListView.
                intent.putExtra("CompanyName", list.get(position).getExpressCompanyName());
                intent.putExtra("CompanyCode", list.get(position).getExpressCompanyCode());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void getData() {
        AlbeVanApi.getLogisticsCompany(storeSid, mDataCallback);
    }


    @Override
    protected void processData(String data, RequestVo requestVo) {
        list = mResFormat.formatLogisticsCompany(data);
        // Setting the adapter here, after list is assigned, keeps getCount from reading a null
        // list; a later reply replaces list and the same adapter redraws on notifyDataSetChanged.
        lv_logistics_company.setAdapter(adapter);
        lv_logistics_company.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void processMsg(final String msg, RequestVo reqVo) {
        ToastUtil.MyToast(this, msg);
    }

    class LogisticsCompanyAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a row is inflated only when convertView is null, and its views
            // are cached in a ViewHolder stored as the view's tag, so a reused row skips
            // findViewById.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(LogisticsCompanyActivity.this, R.layout.item_logistics_company, null);

                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_logistics_company_name);
                holder.ck_check = (CheckBox) convertView.findViewById(R.id.ck_logistics_company);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final LogisticsCompany item = list.get(position);
            // Only the name is bound here; the row's check box keeps whatever state the inflated
            // or reused view has.
            holder.tv_name.setText(item.getExpressCompanyName());

            return convertView;
        }

        public final class ViewHolder {
            public TextView tv_name;
            public CheckBox ck_check;
        }
    }

    /**
     * Sets the entry at position to true and every other existing entry to false, then redraws;
     * entries are only overwritten, never added, so the list size stays the same.
     */
    public void checkPosition(int position) {
        for (int i = 0; i < checkList.size(); i++) {
            if (position == i)
                checkList.set(i, true);
            else
                checkList.set(i, false);
        }
        adapter.notifyDataSetChanged();
    }


}
