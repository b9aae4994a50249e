/*
 * Shows past searches and starts a search from the box, the search button or a tapped history
 * entry. onResume rebuilds the list from preferences each time the screen appears, and search
 * saves a new term before opening SearchResultActivity with it, so the history stays current on
 * return.
 */
package org.albevan.aiyumen.merchant.logic.sku.skumanager.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.constant.SourceConstant;
import org.albevan.aiyumen.merchant.common.utils.systemutil.StringUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.ToastUtil;

/**
 * 搜索商品: a search box over the past searches (newest first, kept as SearchResultActivity keeps
 * them: one comma-joined string with a trailing comma). A term, typed or tapped, opens the results.
 */
public class SearchActivity extends BaseActivity implements TextView.OnEditorActionListener, AdapterView.OnItemClickListener {

    private EditText ed_search;
    private ListView lv_search_history;
    private SharedPreferences sp;
    private final List<String> history = new ArrayList<String>();
    private ArrayAdapter<String> historyAdapter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_search);
        // The preferences file and the key read in onResume and search are both
        // SourceConstant.SEARCH_HISTORY.
        sp = getSharedPreferences(SourceConstant.SEARCH_HISTORY, MODE_PRIVATE);
    }

    @Override
    protected void initView() {
        ed_search = (EditText) findViewById(R.id.ed_search);
        lv_search_history = (ListView) findViewById(R.id.lv_search_history);
        // The adapter is backed by the history list itself, so onResume only needs to refill it
        // and call notifyDataSetChanged.
        historyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, history);
        lv_search_history.setAdapter(historyAdapter);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.title_search_btn_left).setOnClickListener(this);
        findViewById(R.id.title_btn_search).setOnClickListener(this);
        ed_search.setOnEditorActionListener(this);
        lv_search_history.setOnItemClickListener(this);
    }

    @Override
    protected void processLogic() {
        findViewById(R.id.title_search_btn_left).setBackgroundResource(R.drawable.btn_back);
    }

    @Override
    protected void onResume() {
        super.onResume();
        history.clear();
        // A stored "a,b," splits to a and b; the length test drops empty pieces, including the
        // single empty piece an empty string yields.
        for (String term : sp.getString(SourceConstant.SEARCH_HISTORY, "").split(",")) {
            if (term.length() > 0) {
                history.add(term);
            }
        }
        // Terms are appended in search order, so reversing puts the newest first: "a,b," is shown
        // as b, a.
        Collections.reverse(history);
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.title_search_btn_left:
                finish();
                break;
            case R.id.title_btn_search:
                search(ed_search.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search(ed_search.getText().toString().trim());
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same reversed list the adapter shows, so the tapped text is the
        // term searched.
        search(history.get(position));
    }

    private void search(String term) {
        // A blank or whitespace-only term only shows a toast; nothing is saved and no results
        // screen opens.
        if (StringUtils.isEmpty(term)) {
            ToastUtil.MyToast(this, "搜索的商品名不能为空哦");
            return;
        }
        String saved = sp.getString(SourceConstant.SEARCH_HISTORY, "");
        // A term already stored is not written again, so repeating a search leaves it at its old
        // place instead of moving it to the top.
        if (!Arrays.asList(saved.split(",")).contains(term)) {
            // commit writes synchronously, so the saved term is in place before the results screen
            // starts.
            sp.edit().putString(SourceConstant.SEARCH_HISTORY, saved + term + ",").commit();
        }
        // SearchResultActivity receives the term under the extra key "skuname".
        startActivity(new Intent(this, SearchResultActivity.class).putExtra("skuname", term));
    }

    @Override
    protected void processData(String data, RequestVo reqVo) {
    }

    @Override
    protected void processMsg(String msg, RequestVo reqVo) {
    }
}
