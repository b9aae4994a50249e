/*
 * Lists a store's unsettled income rows, lets the user tick some or all of them, and submits the
 * ticked ids as a settlement request. The ticked state is kept in two places that must stay in
 * step. The adapter's static position-to-boolean map drives the check marks, and applyList holds
 * the matching ids as strings for the request. setData builds a new adapter and registers the
 * select-all and row listeners again on every load. A successful apply reply shows a dialog; one
 * second later it clears the selection and reloads the list.
 */
package org.albevan.aiyumen.merchant.logic.myincome.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.http.AlbeVanApi;
import org.albevan.aiyumen.merchant.common.requestsImpl.ResultFormatImpl;
import org.albevan.aiyumen.merchant.common.utils.systemutil.LogUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.StringUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.ToastUtil;
import org.albevan.aiyumen.merchant.logic.myincome.adapter.UnBalanceAdapter;
import org.albevan.aiyumen.merchant.logic.myincome.model.ApplySettleList;

/**
 * 未结算收入 / 申请结算
 */
public class UnBalanceActivity extends BaseActivity {

    private ListView lv_unbalance_list;
    private CheckBox cb_unbalance_all;
    private TextView tv_unbalance_apply;
    private TextView title_textview;
    private ImageView title_btn_left;
    private LinearLayout ll_no_list;
    private TextView tv_deledialog;
    private AlertDialog dialog;
    private ResultFormatImpl mResFormat;
    private String mStoresid;
    private RelativeLayout rel_apply;

    /**
     * Rows from the latest load, replaced on each setData; the listeners read this field, so they
     * work on the current rows.
     */
    private List<ApplySettleList> list;
    private UnBalanceAdapter adapter;
    private List<String> applyList; //要申请结算的id集合
    private int checkNum;
    private int settlementStatus; //要查询的 结算状态

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_btn_left:
                finish();
                break;
            case R.id.tv_unbalance_apply:
                // An empty selection sends no request and only shows a prompt.
                if (applyList.size() == 0) {
                    ToastUtil.MyToast(UnBalanceActivity.this, "请选择要申请的结算收入哦");
                    return;
                }
                LogUtil.d("请求结算的ids==", "请求结算的ids==applyList=====" + StringUtils.formatList(applyList));
                //提交结算申请  settle/applySettle
                AlbeVanApi.getApplyBalance(StringUtils.formatList(applyList), mStoresid, mDataCallback);
                break;
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_unbalance);
        mStoresid = SharedPreferencesUtils.getString(this, "storeSid", "");
        // Defaults to 0 when the launching intent has no "incomestatus" extra.
        settlementStatus = getIntent().getIntExtra("incomestatus", 0);
    }

    @Override
    protected void initView() {
        // The click handler, onPause and onDestroy all use this list without a null check, so it
        // has to exist before any of them runs.
        applyList=new ArrayList<String>();
        lv_unbalance_list = (ListView) findViewById(R.id.lv_unbalance_list);
        cb_unbalance_all = (CheckBox) findViewById(R.id.cb_unbalance_all);
        tv_unbalance_apply = (TextView) findViewById(R.id.tv_unbalance_apply);  //申请结算
        title_textview = (TextView) findViewById(R.id.title_textview);
        title_btn_left = (ImageView) findViewById(R.id.title_btn_left);
        ll_no_list = (LinearLayout) findViewById(R.id.ll_no_list);
        rel_apply = (RelativeLayout) findViewById(R.id.rel_apply);
        // 申请结果提示框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.mytoast_item, null);
        tv_deledialog = (TextView) view.findViewById(R.id.tv_deledialog_text);
        builder.setView(view);
        dialog = builder.create();
        // The dialog cannot be cancelled, so the user cannot close it early; the delayed task in
        // showToast is what dismisses it.
        dialog.setCancelable(false);

    }

    @Override
    protected void initListener() {
        title_btn_left.setOnClickListener(this);
        tv_unbalance_apply.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        title_btn_left.setBackgroundResource(R.drawable.btn_back);
        title_textview.setText("未结算收入");
        // Created before requestData so that setData can parse the first reply.
        mResFormat = new ResultFormatImpl();
        requestData();
    }

    private void requestData() {
        //查询未结算收入的记录
        AlbeVanApi.getUnbalance(mStoresid, settlementStatus, mDataCallback);
    }

    @Override
    protected void processData(String resultJson, RequestVo requestVo) {
        switch (requestVo.requestUrl) {
            case "settle/applyDailyList?":
                setData(resultJson);
                break;
            case "settle/applySettle?":
                // Any reply delivered on the apply path is shown as a success.
                showToast(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void processMsg(String msg, RequestVo requestVo) {
    }

    private void showToast(boolean state) {
        dialog.show();
        if (state) {
            tv_deledialog.setText("申请成功");
        } else {
            tv_deledialog.setText("申请失败");
        }
        // The posted task runs on the thread that created this Handler; after 1000 ms it closes
        // the dialog, empties applyList, unticks select-all and fetches the rows again.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                applyList.clear(); //成功或失败后 清空数组
                cb_unbalance_all.setChecked(false);
                requestData(); //  1秒后刷新界面
            }
        }, 1000);

    }

    private void setData(String resultJson) {
        list = mResFormat.formatApplySettleInfo(resultJson);
        // A null or empty parse result hides the list and the apply bar and shows the empty
        // layout; the previous adapter stays assigned.
        if (list != null && list.size() > 0) {
            // A new adapter is built on each load and set on the list view.
            adapter = new UnBalanceAdapter(list, this);
            lv_unbalance_list.setAdapter(adapter);
            lv_unbalance_list.setVisibility(View.VISIBLE);
            ll_no_list.setVisibility(View.GONE);
            rel_apply.setVisibility(View.VISIBLE);
        } else {
            rel_apply.setVisibility(View.GONE);
            ll_no_list.setVisibility(View.VISIBLE);
            lv_unbalance_list.setVisibility(View.GONE);
        }

        /*********************** Checkbox的点击事件**********************************/
        cb_unbalance_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cb_unbalance_all.isChecked()) {
                    applyList.clear(); //避免已单选的id重复添加
                    // Marks every position and collects every id; for example, 3 rows tick
                    // positions 0, 1 and 2, add three ids, and set checkNum to 3.
                    for (int i = 0; i < list.size(); i++) {
                        UnBalanceAdapter.getIsSelected().put(i, true);
                        applyList.add(list.get(i).id + "");
                    }
                    checkNum = list.size();
                    LogUtil.e("点击了全选的checkbox-------11111111111111111", applyList.size() + "");
                } else {
                    // Unticks each position that is ticked; applyList is then emptied in one step
                    // rather than per row.
                    for (int i = 0; i < list.size(); i++) {
                        if (UnBalanceAdapter.getIsSelected().get(i)) {
                            UnBalanceAdapter.getIsSelected().put(i, false);
                        }
                    }
                    applyList.clear(); //取消全选，则清空list
                    checkNum = 0;
                    LogUtil.e("点击了反选的checkbox-------11111111111111111", applyList.size() + "");
                }
                dataChanged(); //Listview更新
            }
        });

		/*********************** Item的点击事件**********************************/
        lv_unbalance_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.e("点击了条目的checkbox-------11111111111111111", applyList.size() + "");
                // The adapter keeps the row holder as the view tag; its check box is toggled here
                // in code, not by the tap itself.
                UnBalanceAdapter.UnbalanceHolder holder = (UnBalanceAdapter.UnbalanceHolder) view.getTag();
                holder.check.toggle();
                // The map is updated before notifyDataSetChanged so the redrawn row shows the new
                // state.
                UnBalanceAdapter.getIsSelected().put(position, holder.check.isChecked());
                ApplySettleList applySettle = (ApplySettleList) parent.getItemAtPosition(position);
                adapter.notifyDataSetChanged();
                if (holder.check.isChecked()) {
                    applyList.add(applySettle.id + ""); //选中就添加
                } else {
                    // remove(Object) drops one matching entry; the id is turned into a string the
                    // same way as when it was added, so the strings match.
                    applyList.remove(applySettle.id + ""); //取消选中 就去除
                }
                LogUtil.e("点击了条目的checkbox-------222222222222222222222222", applyList.size() + "");
                // Keeps select-all in step with the count: with 3 rows, ticking two gives 2 != 3
                // and clears it, and ticking the third gives 3 and sets it.
                if (applyList.size() != list.size()) { //没有全部选中
                    cb_unbalance_all.setChecked(false);
                }else{
                    cb_unbalance_all.setChecked(true);
                }
            }
        });
    }

    // 对listview的 刷新状态
    private void dataChanged() {
        // adapter stays null until a load returns rows, so select-all before that only shows a
        // prompt.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            ToastUtil.MyToast(UnBalanceActivity.this, "您还没有未结算收入哦");
        }
    }




    @Override
    protected void onDestroy() {
        // Drops the picked ids before the base class runs its own teardown.
        applyList.clear();
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        // Only leaving the screen for good drops the picked ids; a brief pause keeps them, as the
        // ticked rows still show them.
        if (isFinishing()) {
            applyList.clear();
        }
        super.onPause();
    }
}
