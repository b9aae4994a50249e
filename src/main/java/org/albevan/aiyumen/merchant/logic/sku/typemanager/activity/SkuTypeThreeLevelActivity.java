/*
 * Shows the third-level product categories under the parent code passed in the intent extra
 * "type_code", and lets the user add, rename or delete them or open a category's goods list. Every
 * server call goes through AlbeVanApi with mDataCallback, and each reply comes back to
 * processData, which picks its handling by reqVo.requestUrl. Adding, renaming and deleting all end
 * by reloading the list through refreshCatetoryList, so the screen is rebuilt from the server
 * rather than patched locally. The dialog field is shared by the three dialog builders: each one
 * overwrites it, and processData dismisses whichever dialog is current when an add or update
 * returns "success". Row clicks and swipe-menu clicks both index into formatTypeNameList by list
 * position.
 */
package org.albevan.aiyumen.merchant.logic.sku.typemanager.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.http.AlbeVanApi;
import org.albevan.aiyumen.merchant.common.request.requests.ResultFormat;
import org.albevan.aiyumen.merchant.common.requestsImpl.ResultFormatImpl;
import org.albevan.aiyumen.merchant.common.utils.systemutil.JsonUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.LogUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.ToastUtil;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.model.ListInfo;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.model.SkuListInfo;
import org.albevan.aiyumen.merchant.logic.sku.typemanager.adapter.SkuTypeAdapter;
import org.albevan.aiyumen.merchant.logic.sku.typemanager.model.SkuTypeInfo;

/**
 * @title 商品分类的三级列表Activity
 */
public class SkuTypeThreeLevelActivity extends BaseActivity implements SwipeMenuCreator,
        SwipeMenuListView.OnMenuItemClickListener, AdapterView.OnItemClickListener {

    private TextView mTvTitle;
    private ImageView mBtnBack;
    private Button mBtnAdd;
    private SwipeMenuListView lv_type_name_list;
    /**
     * Created in processLogic before the first list request, so it exists before parserTypeName
     * first uses it.
     */
    private ResultFormat mResFormat = null;
    /**
     * Backs the list adapter and is replaced on every list reply; it stays null until the first
     * reply, so row clicks look up their row here.
     */
    private ArrayList<SkuTypeInfo> formatTypeNameList;
    private LinearLayout ll_no_category;
    private String storeSid;
    /**
     * Holds the most recently created dialog; opening another dialog replaces this reference.
     */
    private AlertDialog dialog;
    /**
     * Set just before the rename dialog opens, so the dialog can prefill its input with the
     * current name.
     */
    private CharSequence typeName;
    /**
     * Parent category code from the "type_code" extra; it is the parent for both the list query
     * and new categories.
     */
    private String grandCode;
    /**
     * Filled only by "sku/findSkuList?" replies and read by the delete check.
     */
    private List<ListInfo> skuList ;
    // 要删除的分类下的商品数, as its row shows it
    private String skuNum;

    @Override
    protected void onClickEvent(View view) {
        // The left title button closes the screen and the right one opens the add dialog.
        switch (view.getId()) {
            case R.id.title_btn_left:
                finish();
                break;
            case R.id.title_btn_right:
                showAddTypePop();
                break;
            default:
                break;
        }

    }

    /**
     * 添加商品分类的popwindow
     */
    private void showAddTypePop() {
        AlertDialog.Builder adb =new AlertDialog.Builder(this);
        // Kept in the field so processData can dismiss it once the add succeeds.
        dialog=adb.create();
        View view=getLayoutInflater().inflate(R.layout.dialog_add_type,null);
        final EditText inputName = (EditText) view.findViewById(R.id.et_input_type_name);
        final Button btnOk = (Button) view.findViewById(R.id.btn_type_sure);
        final Button btnCancel = (Button) view.findViewById(R.id.btn_dialog_dismiss);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means whitespace-only input such as "  " becomes "" and is rejected
                // with a toast.
                String updateTypeName=inputName.getText().toString().trim();
                if("".equals(updateTypeName)){
                    ToastUtil.MyToast(getApplicationContext(),"请输入分类名称");
                }else{
                    // The dialog stays open here; it closes only when the server reply is
                    // "success".
                    addType(updateTypeName);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(view,0,0,0,0);
        dialog.show();
    }

    private void addType(String typeName) {
        // Level "3" with grandCode as parent, the same level and parent that refreshCatetoryList
        // queries, so a new entry shows up on reload.
        AlbeVanApi.getAddCategory(typeName, "3", grandCode, storeSid, mDataCallback);
    }

    @Override
    protected void initLayout() {
        // The one-level layout is reused, so the view ids looked up in initView come from it.
        setContentView(R.layout.activity_sku_type_one_level);
    }

    @Override
    protected void initView() {
        mTvTitle = (TextView) findViewById(R.id.title_textview);
        mBtnBack = (ImageView) findViewById(R.id.title_btn_left);
        mBtnAdd = (Button) findViewById(R.id.title_btn_right);
        lv_type_name_list = (SwipeMenuListView) findViewById(R.id.lv_type_name_list);
        ll_no_category = (LinearLayout) findViewById(R.id.ll_no_category);
        // Defaults to null when nothing is stored; the value is passed unchanged to every request.
        storeSid = SharedPreferencesUtils.getString(this, "storeSid", null);

    }

    @Override
    protected void initListener() {
        mBtnBack.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);
        lv_type_name_list.setOnItemClickListener(this);
        lv_type_name_list.setMenuCreator(this);
        lv_type_name_list.setOnMenuItemClickListener(this);
    }

    @Override
    protected void processLogic() {
        mResFormat = new ResultFormatImpl();
        mBtnBack.setBackgroundResource(R.drawable.btn_back);
        mTvTitle.setText(R.string.sku_type_manager_three_level);
        mBtnAdd.setBackgroundResource(R.drawable.btn_add);
        // Null if the extra is absent; it is passed to the requests as is.
        grandCode = getIntent().getStringExtra("type_code");
        LogUtil.e("type_code", "type_code===" + grandCode);
        //获取商品的三级列表（根据grandCode来获取）
        refreshCatetoryList();
    }

    private void refreshCatetoryList() {
        // The reply arrives in processData under "category/findCategoryLevel?" and rebuilds the
        // list.
        AlbeVanApi.getSkuCategory(grandCode, "3", storeSid, mDataCallback);
    }

    /**
     * 删除分类名称
     */
    private void delType(String code) {
        // Whatever the server answers, processData reloads the list when the delete reply arrives.
        AlbeVanApi.getDelType(code,storeSid,mDataCallback);
    }

    /**
     * 修改分类名称
     */
    private void getUpdataTypeName(String updateTypeName, String typeCode) {
        AlbeVanApi.getUpdateCategory(typeCode,updateTypeName,storeSid,mDataCallback);
    }

    @Override
    protected void processData(String data, RequestVo reqVo) {
        // Each case string has to equal the requestUrl of the matching request; a url that matches
        // no case is ignored.
        switch (reqVo.requestUrl) {
            case "category/addCategory?":
                //添加分类的结果
                LogUtil.e("data==", data);
                // Only the exact body "success" closes the dialog and reloads; any other reply
                // leaves the dialog open so the user can retry.
                if("success".equals(data)){
                    dialog.dismiss();
                    refreshCatetoryList();
                }
                break;
            case "category/findCategoryLevel?":
                parserTypeName(data);
                break;
            case "category/delCategory?":
                refreshCatetoryList();
                break;
            case "category/updateCategory?":
                if("success".equals(data)){
                    dialog.dismiss();
                    refreshCatetoryList();
                }
                break;
            case "sku/findSkuList?":
              // The parsed list replaces skuList, which the delete dialog then checks.
              SkuListInfo skuListInfo = JsonUtil.jsonToEntity(data, SkuListInfo.class);
                skuList = skuListInfo.getList();
                break;
        }

    }

    /**
     * Message callbacks get no handling on this screen.
     */
    @Override
    protected void processMsg(String msg, RequestVo reqVo) {
    }

    //解析下级菜单的数据
    private void parserTypeName(String data) {
        formatTypeNameList = mResFormat.formatTypeName(data);
        // An empty result hides the list and shows the placeholder; the previous adapter is left
        // on the hidden list.
        if (formatTypeNameList.size() > 0) {
            lv_type_name_list.setAdapter(new SkuTypeAdapter(this, formatTypeNameList));
            lv_type_name_list.setVisibility(View.VISIBLE);
            ll_no_category.setVisibility(View.GONE);
        } else {
            ll_no_category.setVisibility(View.VISIBLE);
            lv_type_name_list.setVisibility(View.GONE);
        }
    }

    private int dp2px(int dp) {
        // Converts using the display density, e.g. 90 dp at density 2.0 gives 180 px, and the cast
        // truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }


    /**
     * 左滑事件监听
     *
     * @param position
     * @param menu
     * @param index
     */
    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // The index follows the order in which create adds items: 0 opens goods, 1 edits, 2
        // deletes.
        switch (index) {
            case 0:
                String categoryCode = formatTypeNameList.get(position).getCode();
                String categoryName = formatTypeNameList.get(position).getName();
                //跳转到该分类下的商品列表
                Intent intent = new Intent(SkuTypeThreeLevelActivity.this, TypeSkusActivity.class);
                intent.putExtra("category_code", categoryCode);
                intent.putExtra("category_name", categoryName);
                startActivity(intent);
                break;
            case 1:
                // Stored before the dialog is built because showUpdataTypeName reads this field to
                // prefill the input.
                typeName = formatTypeNameList.get(position).getName();
                showUpdataTypeName(formatTypeNameList.get(position).getCode());
                break;
            case 2:
                String code = formatTypeNameList.get(position).getCode();
                // Kept in a field because the check runs later, inside the delete dialog's click
                // handler.
                skuNum = formatTypeNameList.get(position).getSkuNum();
                showDelTypeDialog(code);
                break;
        }
    }


    /**
     * Builds the same three 90 dp items, goods, edit and delete in that order, for every row;
     * changing the order changes what each index in onMenuItemClick means.
     */
    @Override
    public void create(SwipeMenu menu) {
        // create "商品" item
        SwipeMenuItem skuItem = new SwipeMenuItem(
                getApplicationContext());
        // set item background
        skuItem.setBackground(new ColorDrawable(Color.rgb(0x10, 0x9A,
                0xFF)));
        // set item width
        skuItem.setWidth(dp2px(90));
        // set item title
        skuItem.setTitle("商品");
        // set item title fontsize
        skuItem.setTitleSize(18);
        // set item title font color
        skuItem.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(skuItem);

        // create "编辑" item
        SwipeMenuItem openItem = new SwipeMenuItem(
                getApplicationContext());
        // set item background
        openItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x9c, 0)));
        // set item width
        openItem.setWidth(dp2px(90));
        // set item title
        openItem.setTitle("编辑");
        // set item title fontsize
        openItem.setTitleSize(18);
        // set item title font color
        openItem.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(openItem);

        // create "删除" item
        SwipeMenuItem deleteItem = new SwipeMenuItem(
                getApplicationContext());
        // set item background
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                0x3F, 0x25)));
        // set item width
        deleteItem.setWidth(dp2px(90));
        // set item title
        deleteItem.setTitle("删除");
        // set item title fontsize
        deleteItem.setTitleSize(18);
        // set item title font color
        deleteItem.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(deleteItem);

    }


    /**
     * 编辑商品分类名称对话框
     *
     * @param typeCode
     */
    private void showUpdataTypeName(final String typeCode) {
        AlertDialog.Builder adb =new AlertDialog.Builder(this);
        // Overwrites the shared dialog field, so a later "success" reply to the update closes this
        // dialog.
        dialog=adb.create();
        View view=getLayoutInflater().inflate(R.layout.dialog_add_type,null);
        TextView tv_type_info_txt = (TextView) view.findViewById(R.id.tv_type_info_txt);
        // Uses the same layout as the add dialog with only the header text changed.
        tv_type_info_txt.setText(getResources().getText(R.string.sku_type_manager_updata_type));
        final EditText inputName = (EditText) view.findViewById(R.id.et_input_type_name);
        final Button btnOk = (Button) view.findViewById(R.id.btn_type_sure);
        final Button btnCancel = (Button) view.findViewById(R.id.btn_dialog_dismiss);
        // Prefills the input with the name captured in onMenuItemClick.
        inputName.setText(typeName);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String updateTypeName=inputName.getText().toString().trim();
                if("".equals(updateTypeName)){
                    ToastUtil.MyToast(getApplicationContext(),"请输入分类名称");
                }else{
                    // typeCode is captured from the row that was swiped when the dialog opened.
                    getUpdataTypeName(updateTypeName,typeCode);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(view,0,0,0,0);
        dialog.show();
    }

    /**
     * 删除提示框
     *
     * @param code
     */
    private void showDelTypeDialog(final String code) {
        AlertDialog.Builder adb =new AlertDialog.Builder(this);
        dialog=adb.create();
        View view=getLayoutInflater().inflate(R.layout.dialog_item,null);
        final Button btnOk = (Button) view.findViewById(R.id.btn_deldialog_yes);
        final Button btnCancel = (Button) view.findViewById(R.id.btn_deldialog_no);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the loaded goods count, or 0 while skuList has not been loaded.
                LogUtil.e("要删除的分类下的商品------","skuList----"+(skuList == null ? 0 : skuList.size()));
                // Deletion is refused while the category's row counts goods in it, or while the
                // last loaded skuList is non-null and non-empty.
                if((skuList != null && skuList.size() > 0) || (skuNum != null && !"0".equals(skuNum))){
                    ToastUtil.MyToast(SkuTypeThreeLevelActivity.this,"该分类还有商品哦！");
                    dialog.dismiss();
                } else {
                    // Unlike add and rename, the dialog closes right after sending, without
                    // waiting for the reply.
                    delType(code);
                    dialog.dismiss();
                }

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(view,0,0,0,0);
        dialog.show();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Does the same navigation as swipe index 0, using the row position as an index into
        // formatTypeNameList.
        String categoryCode = formatTypeNameList.get(position).getCode();
        String categoryName = formatTypeNameList.get(position).getName();
        //跳转到该分类下的商品列表
        Intent intent = new Intent(SkuTypeThreeLevelActivity.this, TypeSkusActivity.class);
        intent.putExtra("category_code", categoryCode);
        intent.putExtra("category_name", categoryName);
        startActivity(intent);
    }

}
