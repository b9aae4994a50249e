/*
 * Lists the store's product categories one level at a time and lets the user add, rename or delete
 * them or open their goods. The screen shows either level 1 or the level-2 children of one level-1
 * category, chosen by the parent field, and refresh loads the current level with level() and
 * grandCode(). Every request shares one callback whose replies come to processData, told apart by
 * request URL, and each change reloads the shown level. Level-2 taps open
 * SkuTypeThreeLevelActivity, and the swipe menu opens TypeSkusActivity or the rename and delete
 * dialogs.
 */
package org.albevan.aiyumen.merchant.logic.sku.typemanager.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.http.AlbeVanApi;
import org.albevan.aiyumen.merchant.common.requestsImpl.ResultFormatImpl;
import org.albevan.aiyumen.merchant.common.utils.systemutil.DensityUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.ToastUtil;
import org.albevan.aiyumen.merchant.logic.sku.typemanager.adapter.SkuTypeAdapter;
import org.albevan.aiyumen.merchant.logic.sku.typemanager.model.SkuTypeInfo;

/**
 * 商品分类管理: the level-1 categories; tapping one shows its level-2 categories, tapping one of
 * those opens its level-3 categories (SkuTypeThreeLevelActivity). Each level can be added to,
 * and a swipe opens a category's goods (商品, TypeSkusActivity), renames (编辑) or deletes (删除) it.
 */
public class SkuTypeManagerActivity extends BaseActivity implements SwipeMenuCreator,
        SwipeMenuListView.OnMenuItemClickListener, AdapterView.OnItemClickListener {

    private TextView mTvTitle;
    private SwipeMenuListView lv_type_name_list;
    private View ll_no_category;
    /**
     * Read once at layout time and sent with every category request.
     */
    private String storeSid;
    /** The level-1 category whose level-2 categories are shown; null while level 1 is shown. */
    private SkuTypeInfo parent;
    /**
     * Replaced by each list reply; list and swipe-menu positions index into it.
     */
    private ArrayList<SkuTypeInfo> types = new ArrayList<SkuTypeInfo>();
    /**
     * The last dialog shown, shared so the confirm handlers and processData can dismiss it.
     */
    private AlertDialog dialog;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_sku_type_one_level);
        storeSid = SharedPreferencesUtils.getString(this, "storeSid", null);
    }

    @Override
    protected void initView() {
        mTvTitle = (TextView) findViewById(R.id.title_textview);
        lv_type_name_list = (SwipeMenuListView) findViewById(R.id.lv_type_name_list);
        ll_no_category = findViewById(R.id.ll_no_category);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.title_btn_left).setOnClickListener(this);
        findViewById(R.id.title_btn_right).setOnClickListener(this);
        lv_type_name_list.setOnItemClickListener(this);
        lv_type_name_list.setMenuCreator(this);
        lv_type_name_list.setOnMenuItemClickListener(this);
    }

    @Override
    protected void processLogic() {
        findViewById(R.id.title_btn_left).setBackgroundResource(R.drawable.btn_back);
        findViewById(R.id.title_btn_right).setBackgroundResource(R.drawable.btn_add);
        // Starts on level 1, with no parent.
        showLevel(null);
    }

    /**
     * parent is set before refresh so the request uses the new level and parent code.
     */
    private void showLevel(SkuTypeInfo parent) {
        this.parent = parent;
        mTvTitle.setText(parent == null ? getString(R.string.sku_type_manager) : parent.getName());
        refresh();
    }

    private void refresh() {
        AlbeVanApi.getSkuCategory(grandCode(), level(), storeSid, mDataCallback);
    }

    private String level() {
        // Only levels 1 and 2 are loaded here.
        return parent == null ? "1" : "2";
    }

    /** The parent code sent with a level: empty for level 1. */
    private String grandCode() {
        return parent == null ? "" : parent.getCode();
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.title_btn_left:
                onBackPressed();
                break;
            case R.id.title_btn_right:
                // Adds at whichever level is currently shown.
                showNameDialog(null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // From level 2, back returns to level 1 instead of closing the screen.
        if (parent != null) {
            showLevel(null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the shown level when returning from another screen, so changes made there
        // appear.
        refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A level-1 tap drills down within this screen; a level-2 tap opens the next level with
        // the category's code.
        if (parent == null) {
            showLevel(types.get(position));
        } else {
            Intent intent = new Intent(this, SkuTypeThreeLevelActivity.class);
            intent.putExtra("type_code", types.get(position).getCode());
            startActivity(intent);
        }
    }

    /** Adds a category at this level (type null) or renames the type. */
    private void showNameDialog(final SkuTypeInfo type) {
        View view = getLayoutInflater().inflate(R.layout.dialog_add_type, null);
        final EditText inputName = (EditText) view.findViewById(R.id.et_input_type_name);
        // Renaming prefills the current name and swaps the heading text.
        if (type != null) {
            ((TextView) view.findViewById(R.id.tv_type_info_txt)).setText(R.string.sku_type_manager_updata_type);
            inputName.setText(type.getName());
        }
        view.findViewById(R.id.btn_type_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = inputName.getText().toString().trim();
                // An empty name after trimming only shows a toast and keeps the dialog open.
                if ("".equals(name)) {
                    ToastUtil.MyToast(getApplicationContext(), "请输入分类名称");
                } else if (type == null) {
                    // A new category takes the shown level and parent code: inside a level-1
                    // category with code C, it is sent as level "2" with parent C.
                    AlbeVanApi.getAddCategory(name, level(), grandCode(), storeSid, mDataCallback);
                } else {
                    AlbeVanApi.getUpdateCategory(type.getCode(), name, storeSid, mDataCallback);
                }
            }
        });
        showDialog(view, (Button) view.findViewById(R.id.btn_dialog_dismiss));
    }

    private void showDelDialog(final SkuTypeInfo type) {
        View view = getLayoutInflater().inflate(R.layout.dialog_item, null);
        ((TextView) view.findViewById(R.id.tv_deledialog_text)).setText("是否确定删除该分类？");
        view.findViewById(R.id.btn_deldialog_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog closes before the request is sent.
                dialog.dismiss();
                AlbeVanApi.getDelType(type.getCode(), storeSid, mDataCallback);
            }
        });
        showDialog(view, (Button) view.findViewById(R.id.btn_deldialog_no));
    }

    private void showDialog(View view, Button cancel) {
        // A new dialog is built each time, replacing the one in the field.
        dialog = new AlertDialog.Builder(this).create();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
    }

    @Override
    protected void processData(String data, RequestVo reqVo) {
        // Replies are told apart by the URL they were requested with.
        switch (reqVo.requestUrl) {
            case "category/findCategoryLevel?":
                // A new adapter is set on the fresh list, so positions match the latest reply.
                types = new ResultFormatImpl().formatTypeName(data);
                lv_type_name_list.setAdapter(new SkuTypeAdapter(this, types));
                // An empty level hides the list and shows the no-category view instead.
                lv_type_name_list.setVisibility(types.isEmpty() ? View.GONE : View.VISIBLE);
                ll_no_category.setVisibility(types.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            case "category/addCategory?":
            case "category/updateCategory?":
                // Only a "success" reply closes the name dialog and reloads; any other reply
                // leaves it open for another try.
                if ("success".equals(data)) {
                    dialog.dismiss();
                    refresh();
                }
                break;
            case "category/delCategory?":
                // The list is reloaded after a delete reply whatever its data.
                refresh();
                break;
            default:
                break;
        }
    }

    @Override
    protected void processMsg(String msg, RequestVo reqVo) {
        // Messages from the shared callback are shown as toasts.
        ToastUtil.MyToast(this, msg);
    }

    @Override
    public void create(SwipeMenu menu) {
        // The order of these items sets the indices onMenuItemClick tests: 0 goods, 1 rename, 2
        // delete.
        menu.addMenuItem(menuItem("商品", Color.rgb(0x10, 0x9A, 0xFF)));
        menu.addMenuItem(menuItem("编辑", Color.rgb(0xFF, 0x9C, 0x00)));
        menu.addMenuItem(menuItem("删除", Color.rgb(0xF9, 0x3F, 0x25)));
    }

    private SwipeMenuItem menuItem(String title, int color) {
        SwipeMenuItem item = new SwipeMenuItem(getApplicationContext());
        item.setBackground(new ColorDrawable(color));
        // A 90 dp width converted to pixels for this screen's density.
        item.setWidth(DensityUtil.dp2px(this, 90));
        item.setTitle(title);
        item.setTitleSize(18);
        item.setTitleColor(Color.WHITE);
        return item;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Index 0 opens the category's goods with its code and name; any index other than 0 or 1
        // is taken as delete.
        if (index == 0) {
            Intent intent = new Intent(this, TypeSkusActivity.class);
            intent.putExtra("category_code", types.get(position).getCode());
            intent.putExtra("category_name", types.get(position).getName());
            startActivity(intent);
        } else if (index == 1) {
            showNameDialog(types.get(position));
        } else {
            showDelDialog(types.get(position));
        }
    }
}
