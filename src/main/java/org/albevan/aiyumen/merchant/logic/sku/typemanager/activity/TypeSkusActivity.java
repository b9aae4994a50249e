/*
 * Lists the goods of one category in a paged list, lets the user tick rows and move the ticked
 * goods to another category through a picker, and offers swipe actions to edit or delete a single
 * item. processLogic reads the category from the intent and asks for page 1. Every request replies
 * through the shared mDataCallback into processData, which tells the replies apart by URL, appends
 * goods pages, builds the picker from the category tree and reloads from page 1 after a move or
 * delete. Ticked rows are kept in skuItems and joined into skuIds, which the picker listener sends
 * with the move request.
 */
package org.albevan.aiyumen.merchant.logic.sku.typemanager.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.http.AlbeVanApi;
import org.albevan.aiyumen.merchant.common.request.requests.ResultFormat;
import org.albevan.aiyumen.merchant.common.requestsImpl.ResultFormatImpl;
import org.albevan.aiyumen.merchant.common.utils.systemutil.DensityUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.JsonUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.LogUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.ToastUtil;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.activity.SkuEditActivity;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.model.ListInfo;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.model.SkuListInfo;
import org.albevan.aiyumen.merchant.logic.sku.typemanager.adapter.TypeSkuListAdapter;
import org.albevan.aiyumen.merchant.logic.sku.typemanager.model.CityModel;
import org.albevan.aiyumen.merchant.logic.sku.typemanager.model.DistrictModel;
import org.albevan.aiyumen.merchant.logic.sku.typemanager.model.ProvinceModel;
import org.albevan.aiyumen.merchant.logic.sku.weight.OptionsPopupWindow;

/**
 * 根据分类查找商品activity
 */
public class TypeSkusActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener, SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener {

    private ImageView mBtnBack;
    private TextView mTvTitle, tv_check_num;//返回按钮,文字标题
    private ResultFormat mResFormat = null;
    private SwipeMenuListView lv_type_skus;
    private List<ListInfo> mDataList;
    /**
     * index is the page last asked for and is sent with each goods request; it goes up on reaching
     * the list end, back down when that page fails, and back to 1 after a move or delete.
     */
    private int index = 1, size = 10;//页码，每页显示的条数
    private boolean flagClear = false;
    private String categoryCode;
    private LinearLayout ll_type_skus_to_other_type, ll_type_sku, ll_no_type_sku;
    private TypeSkuListAdapter skuListAdapter;

    private String storeSid;

    private List<CityModel> cityList;
    private DistrictModel districtModel;

    private List<ProvinceModel> provinceList;

    private JsonElement json;

    private OptionsPopupWindow pwOptions;//弹出选择框
    private ArrayList<DistrictModel> options1Items = new ArrayList<DistrictModel>();
    private ArrayList<ArrayList<DistrictModel>> options2Items = new ArrayList<ArrayList<DistrictModel>>();
    private ArrayList<ArrayList<ArrayList<DistrictModel>>> options3Items = new ArrayList<ArrayList<ArrayList<DistrictModel>>>();

    private String TAG = "TypeSkusActivity======";

    private String skuId;
    /**
     * Holds only the most recent page returned, not the whole list; onScrollStateChanged reads its
     * size to decide whether more pages exist.
     */
    private List<ListInfo> skuList = new ArrayList<ListInfo>();

    private int checkNum;

    /**
     * Comma-joined uniqueCodes of the ticked rows, rebuilt by getListToString after every tick; an
     * empty string means nothing is selected and blocks a move in the picker listener.
     */
    private String skuIds = "";
    /**
     * uniqueCodes of ticked rows in the order they were ticked; unticking removes the first
     * matching entry.
     */
    private ArrayList<String> skuItems = new ArrayList<String>();//存储选中的skuId的对象
    private boolean isFirstLoad ;//标记是刚加载activity，只显示暂无分类商品，不显示空布局
    /**
     * Row of the last swipe-menu click, read later by skuDel once the delete is confirmed.
     */
    private int mPosition;

    private Handler handler;
    private int maxPage;

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.title_btn_left:  //点击返回按钮
                finish();
                break;

            case R.id.ll_type_skus_to_other_type://选择其他分类
                //显示商品分类
                pwOptions.showAtLocation(mTvTitle, Gravity.BOTTOM, 0, 0);
                break;
            default: break;
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_type_skus);
        isFirstLoad = true;//是刚加载页面，不能显示空布局

    }

    @Override
    protected void initView() {
        mTvTitle = (TextView) findViewById(R.id.title_textview);
        mBtnBack = (ImageView) findViewById(R.id.title_btn_left);
        lv_type_skus = (SwipeMenuListView) findViewById(R.id.lv_type_skus);
        ll_type_skus_to_other_type = (LinearLayout) findViewById(R.id.ll_type_skus_to_other_type);
        ll_type_sku = (LinearLayout) findViewById(R.id.ll_type_sku);
        ll_no_type_sku = (LinearLayout) findViewById(R.id.ll_no_type_sku);
        // The store id is read once here and passed with every request; null is used when it was
        // never stored.
        storeSid = SharedPreferencesUtils.getString(this, "storeSid",null);
        tv_check_num = (TextView) findViewById(R.id.tv_check_num);
        pwOptions = new OptionsPopupWindow(this);

    }

    @Override
    protected void initListener() {
        mBtnBack.setOnClickListener(this);
        ll_type_skus_to_other_type.setOnClickListener(this);
        lv_type_skus.setOnItemClickListener(this);
        lv_type_skus.setOnScrollListener(this);
        lv_type_skus.setMenuCreator(this);
        lv_type_skus.setOnMenuItemClickListener(this);

        handler = new Handler();
    }

    @Override
    protected void processLogic() {

        mBtnBack.setBackgroundResource(R.drawable.btn_back);
        Intent intent = getIntent();
        // The category code is also compared in the picker listener to stop moving goods into the
        // category they are already in.
        categoryCode = intent.getStringExtra("category_code");
        mTvTitle.setText(intent.getStringExtra("category_name"));
        initData();
        getData();

    }

    private void initData() {
        mResFormat = new ResultFormatImpl();
        mDataList = new ArrayList<ListInfo>();
        // The adapter is given the same list object as mDataList, so the addAll and clear calls in
        // processData show up after notifyDataSetChanged without handing over a new list.
        if (skuListAdapter == null) {
            //添加并且显示
            //列表显示

            skuListAdapter = new TypeSkuListAdapter(mDataList,TypeSkusActivity.this);
            lv_type_skus.setAdapter(skuListAdapter);

        } else {
            //更新显示
            skuListAdapter.notifyDataSetChanged();
        }
    }

    /*
    * 服务器请求
    * */
    private void getData() {
        LogUtil.e(TAG, "请求了服务器");
        // Only the page number goes with the request; the page size field is not sent.
        AlbeVanApi.getFindSkuListByCode(storeSid, categoryCode,index + "", mDataCallback);
    }

    private void getAllCategory() {
        AlbeVanApi.getCategoryList(storeSid, mDataCallback);
    }

    @Override
    protected void processData(String data, RequestVo reqVo) {

        // Every request shares mDataCallback, so responses are told apart only by their request
        // URL. These strings must match the ones AlbeVanApi sends.
        switch (reqVo.requestUrl) {
            case "sku/findSkuListByCategoryCode?":
                SkuListInfo skuListInfo = JsonUtil.jsonToEntity(data, SkuListInfo.class);
                skuList = skuListInfo.getList();
                //分类下有商品就显示
                //先判断如果是刚加载，不显示空布局
                if (skuList.size() <= 0 && isFirstLoad) {
                    ll_no_type_sku.setVisibility(View.VISIBLE);
                    ll_type_sku.setVisibility(View.GONE);
                } else {
                    ll_type_sku.setVisibility(View.VISIBLE);
                    ll_no_type_sku.setVisibility(View.GONE);
                    mDataList.addAll(skuList);
                    skuListAdapter.notifyDataSetChanged();
                    LogUtil.e(TAG, "当前第几页: " + index);
                }
                //解决第一次进入的时候调用获取商品分类的接口
                if (isFirstLoad) {
                    getAllCategory();
                }
                break;

            case "category/findAllCategory?":
                setCategory(data);
                break;
            //获得转移商品分类的结果
            case "category/moveSkuCategory?":
                //修改分类成功后，选中标记恢复，让所有的选中商品未选中状态
                skuItems.clear();
                skuIds = "";
                // The static selection map is keyed by row position, so every row known now is set
                // to unticked before the list is emptied; otherwise reloaded rows at the same
                // positions would show as ticked.
                for (int i = 0; i < mDataList.size(); i++) {
                    TypeSkuListAdapter.getIsSelected().put(i, false);
                }
                mDataList.clear();
                // The reply appends to mDataList, so the list is emptied and paging restarts at 1
                // to avoid old rows staying above the reloaded ones.
                index = 1;
                getData();

                ToastUtil.MyToast(this, "修改分类成功");

                break;
            case "sku/deleteSku?":
                // The rows are reloaded from page 1, as after a move, since the response appends to
                // mDataList.
                mDataList.clear();
                skuListAdapter.notifyDataSetChanged();
                index = 1;
                getData();
                ToastUtil.MyToast(this, "删除成功");

                break;
            default:
                break;
        }

    }

    @Override
    protected void processMsg(String msg, RequestVo reqVo) {
        // A page of goods that failed is asked for again by the next scroll.
        if ("sku/findSkuListByCategoryCode?".equals(reqVo.requestUrl)
                && String.valueOf(index).equals(reqVo.params.get("pageIndex"))) {
            index--;
        }
    }

    /*
    * 获取商品分类
    * */
    private void setCategory(String data) {
        // Expects a JSON array of three nested levels, each object with name, code and a child
        // array, and turns it into ProvinceModel, CityModel and DistrictModel objects level by
        // level.
        JsonParser jsonParser = new JsonParser();
        json = jsonParser.parse(data);
        JsonArray mArray = json.getAsJsonArray();

        provinceList = new ArrayList<>();
        for (int i = 0; i < mArray.size(); i++) {
            JsonElement element = mArray.get(i);
            String name01 = element.getAsJsonObject().get("name").getAsString();
            String code01 = element.getAsJsonObject().get("code").getAsString();
            // A fresh city list is made for each top-level entry so that each ProvinceModel keeps
            // only its own children.
            cityList = new ArrayList<>();
            JsonArray mArray02 = element.getAsJsonObject().get("child").getAsJsonArray();
            for (int j = 0; j < mArray02.size(); j++) {
                JsonObject mObject02 = mArray02.get(j).getAsJsonObject();
                String code02 = mObject02.get("code").getAsString();
                String name02 = mObject02.get("name").getAsString();
                JsonArray mArray03 = mObject02.get("child").getAsJsonArray();
                List<DistrictModel> districtList = new ArrayList<>();
                for (int k = 0; k < mArray03.size(); k++) {
                    JsonObject mObject03 = mArray03.get(k).getAsJsonObject();
                    String code03 = mObject03.get("code").getAsString();
                    String name03 = mObject03.get("name").getAsString();
                    districtModel = new DistrictModel(name03, code03);
                    districtList.add(districtModel);
                }
                cityList.add(new CityModel(name02, code02, districtList));
            }
            provinceList.add(new ProvinceModel(name01, code01, cityList));
        }
        //设置数据到选择器中
        initCategoryData();

    }

    /*
   * 设置商品分类到选择器种
   * */
    private void initCategoryData() {
        LogUtil.e("", "进了设置数据的方法");
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();

        //设置一级分类
        for (int i = 0; i < provinceList.size(); i++) {
            // The three option lists are parallel. options2Items.get(i) holds the children of
            // options1Items.get(i), and options3Items.get(i).get(j) holds the children of
            // options2Items.get(i).get(j). The lists are fields, emptied above before each fill.
            options1Items.add(new DistrictModel(provinceList.get(i).getName(), provinceList.get(i).getCode()));
        }

        //设置二级分类
        for (int i = 0; i < provinceList.size(); i++) {
            ArrayList<DistrictModel> options2Items_01 = new ArrayList<>();
            for (int j = 0; j < provinceList.get(i).getCityList().size(); j++) {
                options2Items_01.add(new DistrictModel(provinceList.get(i).getCityList().get(j).getName(), provinceList.get(i).getCityList().get(j).getCode()));
            }
            options2Items.add(options2Items_01);
        }

        //设置三级分类
        for (int i = 0; i < provinceList.size(); i++) {
            ArrayList<ArrayList<DistrictModel>> options3Items_01 = new ArrayList<>();
            for (int j = 0; j < provinceList.get(i).getCityList().size(); j++) {
                ArrayList<DistrictModel> options3Items_01_01 = new ArrayList<DistrictModel>();
                for (int k = 0; k < provinceList.get(i).getCityList().get(j).getDistrictList().size(); k++) {
                    options3Items_01_01.add(new DistrictModel(provinceList.get(i).getCityList().get(j).getDistrictList().get(k).getName(), provinceList.get(i).getCityList().get(j).getDistrictList().get(k).getCode()));
                }
                options3Items_01.add(options3Items_01_01);
            }
            options3Items.add(options3Items_01);
        }
        //三级联动效果
        pwOptions.setPicker(options1Items, options2Items, null, true);
        //设置选择的三级单位
        pwOptions.setLabels("", "", "");
        // Each rebuild resets the picker to the first entry of each level and attaches a new
        // listener that reads the option lists as they are at selection time.
        pwOptions.setSelectOptions(0, 0, 0);
        //对弹出选择框的数据进行操作
        pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                String typeCode_01 = options1Items.get(options1).getCode();//一级分类code码

                // A first-level category with no children gives a null second-level code, which
                // the next check turns into a prompt to add a second-level category instead of
                // calling get on an empty list.
                String typeCode_02 = options2Items.get(options1).isEmpty() ? null
                        : options2Items.get(options1).get(option2).getCode();//二级分类code
                // Goods are moved to the chosen second-level code; for example, with skuIds "A,B,"
                // and a chosen code different from categoryCode, getChangeCategory sends both ids,
                // while choosing the current category only shows a message.
                if ("".equals(typeCode_02) || typeCode_02 == null) {
                    ToastUtil.MyToast(TypeSkusActivity.this, "请先添加二级分类");
                } else  if (!"".equals(typeCode_02) && typeCode_02 != null
                        && !"".equals(skuIds) && skuIds != null) {
                    //转移自己的分类
                    if (!categoryCode.equals(typeCode_02)) {
                        getChangeCategory(skuIds, typeCode_02);
                    } else {
                        ToastUtil.MyToast(TypeSkusActivity.this, "此商品已在该分类");
                    }
                } else if (!"".equals(typeCode_01) && typeCode_01 != null && !"".equals(skuIds) && skuIds != null) {
                   getChangeCategory(skuIds, typeCode_01);
                } else {
                    ToastUtil.MyToast(TypeSkusActivity.this, "请先选中商品");
                }

            }

        });
    }

    /*
    * 修改分类的接口方法
    * */
    private void getChangeCategory(String skuIds, String typeCode) {
        // The reply comes back as category/moveSkuCategory? in processData, which clears the
        // selection and reloads from page 1.
        AlbeVanApi.getChangeCategoryTo(storeSid, skuIds, typeCode, mDataCallback);

    }

    /*
    * list item点击事件
    * 获取skuId
    * */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // The swipe list wraps each adapter row in a FrameLayout, so the row view holding the
        // ViewHolder tag is child 0 of the clicked view.
        FrameLayout viewGroup= (FrameLayout) view;
        TypeSkuListAdapter.ViewHolder holder = (TypeSkuListAdapter.ViewHolder) viewGroup.getChildAt(0).getTag();
        holder.mCkBox.toggle();
        LogUtil.e("checkbox的状态为：","check-------"+holder.mCkBox.isChecked());
        // The tick state is stored by position in the adapter's static map, which is what the
        // adapter reads when it redraws the checkbox after notifyDataSetChanged.
        TypeSkuListAdapter.getIsSelected().put(position, holder.mCkBox.isChecked());

        skuListAdapter.notifyDataSetChanged();

        // The item is looked up by position after the toggle, and its uniqueCode is added or
        // removed according to the new checkbox state.
        ListInfo listInfoItem = (ListInfo) parent.getItemAtPosition(position);//获得listview条目
        if (holder.mCkBox.isChecked()) {
            checkNum++;
            skuId = listInfoItem.getUniqueCode();
            //将已选中的商品存入该集合在
            skuItems.add(skuId);
        } else {
            checkNum--;
            skuId = listInfoItem.getUniqueCode();
            skuItems.remove(skuId);
        }
        LogUtil.e("=======skuCodes", "=======skuCodes=="+skuItems.toString());
        getListToString(skuItems);

    }

    /*
    * list中的skuId
    * 转换为String
    * */
    private void getListToString(ArrayList<String> skuItems) {
        // Joins the codes with a comma after every entry, including the last; for example, ["A",
        // "B"] gives "A,B," and an empty list gives "".
        String[] ids = skuItems.toArray(new String[skuItems.size()]);
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < ids.length; i++){
            sb.append(ids[i].trim() + ",");
        }
        skuIds = sb.toString();
        LogUtil.e("", "=======转换后的StringID=="+skuIds);

    }

    /*
    * list 滚动状态监听事件
    * */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any scroll state change ends the first-load phase, so later empty pages no longer switch
        // to the no-goods view.
        isFirstLoad = false;//打算提交请求之前为false
        //SCROLL_STATE_FLING惯性滑动
        if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) || (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)) {

            //lastVisiblePosition查看哪个是最后一页
            int lastVisiblePosition = lv_type_skus.getLastVisiblePosition();
            // The next page is asked for only when the last row of everything loaded is visible;
            // for example, with 10 rows loaded a last visible position of 9 requests page index+1.
            if (lastVisiblePosition == mDataList.size() - 1) {
                //当向上滑动的时候，如果没有更多的记录了，不再请求
                if (skuList.size() == 0) {
                    ToastUtil.MyToast(getApplicationContext(), "没有更多数据了");
                } else {
                    index++;
                    getData();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

    @Override
    public void create(SwipeMenu menu) {
        // The menu order gives edit index 0 and delete index 1, which is what onMenuItemClick
        // switches on.
        SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
        openItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x9C,
                0x00)));
        // Both buttons are 90dp wide, converted to pixels for the current screen density.
        openItem.setWidth(DensityUtil.dp2px(this, 90.0F));
        openItem.setTitle("编辑");
        openItem.setTitleSize(18);
        openItem.setTitleColor(Color.WHITE);

        SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                0x25)));
        deleteItem.setWidth(DensityUtil.dp2px(this, 90.0F));
        deleteItem.setTitle("删除");
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(openItem);
        menu.addMenuItem(deleteItem);
    }


    @Override
    public void onMenuItemClick(final int position, SwipeMenu swipeMenu, int index) {
        // The row position is kept in a field because the delete confirmation uses it later.
        mPosition = position;
        // Inside this method index is the parameter holding the clicked menu button, not the page
        // field of the same name.
        switch (index) {
            case 0:// 编辑
                Intent intent = new Intent();
                intent.setClass(this, SkuEditActivity.class);
                intent.setAction("type");
                // The edit screen gets the item's uniqueCode and store id, with the action "type"
                // set on the intent; this list is not refreshed on return.
                intent.putExtra("skuCode", mDataList.get(position).uniqueCode);
                intent.putExtra("storeSid", storeSid);
                startActivity(intent);
                break;
            case 1:
                // Deletion waits for the OK button of the confirmation dialog; cancelling sends
                // nothing.
                ToastUtil.showMessageOKCancel("是否删除?", TypeSkusActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                       skuDel();

                    }
                });
                break;
            default:
                break;
        }
    }

    private void skuDel() {
        LogUtil.e("侧滑删除商品为---  " ,mDataList.get(mPosition).uniqueCode);
        // The row is read from mDataList at confirm time through mPosition; the reply,
        // sku/deleteSku?, empties the list and reloads page 1 in processData.
        AlbeVanApi.getSkuDel(mDataList.get(mPosition).uniqueCode,storeSid, mDataCallback);
    }
}
