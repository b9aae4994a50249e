/*
 * Edits one existing SKU, meaning its name, price, stock, category, three y/n flags, head images
 * and detail images, and sends the changes back through AlbeVanApi. processLogic requests the SKU
 * by the skuCode extra, and processData routes each response by its request path: the detail fills
 * the form and both image grids, then the category tree is requested to feed the picker. Both
 * image lists live in static singletons (LocalImageHelper and LocalImageHelperSkuDetail) shared
 * with the album screens, and the static SourceConstant.CHOOSE_PIC_TARGET records which grid the
 * next picture belongs to. Saving validates the form, collects newly added bitmaps and deleted
 * image ids, Base64-encodes them, and posts to the handler, which calls commit on the main thread.
 */
package org.albevan.aiyumen.merchant.logic.sku.skumanager.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.constant.SourceConstant;
import org.albevan.aiyumen.merchant.common.http.AlbeVanApi;
import org.albevan.aiyumen.merchant.common.utils.imageutil.BitmapUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.Bimp;
import org.albevan.aiyumen.merchant.common.utils.systemutil.EditInputFilter;
import org.albevan.aiyumen.merchant.common.utils.systemutil.JsonUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.LogUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.StringUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.ToastUtil;
import org.albevan.aiyumen.merchant.common.view.MyScrollGridView;
import org.albevan.aiyumen.merchant.logic.sku.common.LocalImageHelper;
import org.albevan.aiyumen.merchant.logic.sku.common.LocalImageHelperSkuDetail;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.adapter.GridAdapter;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.adapter.SkuDetailGridAdapter;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.model.ImgUrlDetailItem;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.model.ImgUrlItem;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.model.SkuDetailInfo;
import org.albevan.aiyumen.merchant.logic.sku.typemanager.model.CityModel;
import org.albevan.aiyumen.merchant.logic.sku.typemanager.model.DistrictModel;
import org.albevan.aiyumen.merchant.logic.sku.typemanager.model.ProvinceModel;
import org.albevan.aiyumen.merchant.logic.sku.weight.OptionsPopupWindow;
import org.albevan.aiyumen.merchant.logic.sku.widget.AlbumSkuDetailViewPager;
import org.albevan.aiyumen.merchant.logic.sku.widget.AlbumViewPager;
import org.albevan.aiyumen.merchant.logic.sku.widget.MatrixImageView;

/**
 * 描述:单个商品修改
 */
public class SkuEditActivity extends BaseActivity implements MatrixImageView.OnSingleTapListener {
    /**
     * Request code given to startActivityForResult in callCamera and matched in onActivityResult.
     */
    protected static final int CAMERA_PICTURE = 0;
    protected static final int PHOTO_PICTURE = 1;
    /**
     * Swaps visibility with fl_addsku_pager: the preview methods hide one and show the other, and
     * onBackPressed checks which one is visible.
     */
    private View ll_addsku_main; // 主布局
    private View fl_addsku_pager; // viewpager父布局
    /**
     * Inflated separately from the content view in initLayout and used as the anchor when the
     * picture-source popup is shown from either grid.
     */
    private View parentView;
    // 商品头图
    private MyScrollGridView gv_editsku_icon;
    // 商品详细图片
    private MyScrollGridView gv_editsku_detail_pic;
    /**
     * Category picker; it stays empty until initCategoryData fills it after the category response
     * arrives.
     */
    private OptionsPopupWindow pwOptions;
    /**
     * Read from SharedPreferences under "storeSid" with an empty default; it is passed to every
     * request this screen makes.
     */
    private String storeSid;
    /**
     * SKU code from the skuCode extra; it identifies the SKU in the detail, update and delete
     * requests. setCategory has a local variable of the same name that shadows it.
     */
    private String code;
    // 点击商品分类
    private RelativeLayout rel_category_btn;
    private TextView tv_editsku_category_btn;
    // 商品名称
    private EditText et_editsku_name;
    // 商品价格
    private EditText et_editsku_price;
    // 商品库存
    private EditText et_editsku_store;
    // 是否商家推荐
    private ImageView iv_editsku_manager;
    // 标题栏
    private ImageView title_btn_left;
    private Button title_btn_right;
    private TextView title_textview;
    // 保存
    private TextView tv_editsku_save;
    // 保存并上架
    private TextView tv_editsku_saveandstore;
    /**
     * Used to hide the soft keyboard before the picture-source popup is shown, so the popup is not
     * covered by the keyboard.
     */
    private InputMethodManager imm;// 判断软件盘的出现
    /**
     * Created once in setData. onResume and onRestart refresh it, because the album screens change
     * the shared checked-item list while this screen is in the background.
     */
    private GridAdapter adapter;
    private SkuDetailGridAdapter skuDetailAdapter;
    /**
     * Popup that offers camera, album or cancel. Each way out dismisses it and clears ll_popup's
     * animation.
     */
    private PopupWindow pop;
    private LinearLayout ll_popup;
    /**
     * Root of the most recently parsed category response.
     */
    private JsonElement json;
    private JsonParser jsonParser;
    /**
     * Three-level category tree built by setCategory, stored in the province/city/district model
     * types.
     */
    private List<ProvinceModel> provinceList;
    private DistrictModel districtModel;
    /**
     * First picker level; options2Items[i] holds the children of options1Items[i], and
     * options3Items[i][j] holds the children of options2Items[i][j]. setPicker receives only the
     * first two levels.
     */
    private ArrayList<DistrictModel> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<DistrictModel>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<DistrictModel>>> options3Items = new ArrayList<>();
    private List<CityModel> cityList;
    /**
     * Category sent on save. setData sets it from the SKU detail, and picking a second-level entry
     * replaces it. If it is empty, UpdateSku refuses to save.
     */
    private String CategoryCode;
    // 自己编辑的查看大图
    private AlbumViewPager vp_addsku_pager;
    // 详情编辑大图
    private AlbumSkuDetailViewPager vp_addsku_pager_detail;
    /**
     * Shows "current/total" for whichever preview pager is visible.
     */
    private TextView mCountView;
    private ImageView mBackView;
    /**
     * These three flags are loaded from the detail as "y"/"n", toggled by their icons, and sent
     * back as "y"/"n" by commit.
     */
    private boolean is_recommend = false;
    private boolean cxzq_recommend = false;
    private boolean jptj_recommend = false;
    private SkuDetailInfo detailInfo;
    private Uri imgUri;
    private List<ImgUrlItem> imgUrls;
    private List<ImgUrlDetailItem> imgUrlDetails;
    /**
     * 要删除的商品图片id
     */
    private String delImageIds;
    /**
     * 要删除的商品详情图
     */
    private String delImageDetailIds;
    private Bundle bundle;
    private ImageView iv_edit_sku_cxzq;
    private ImageView iv_edit_sku_jptj;
    /**
     * Intent action. When it is empty, a successful update opens SkuListActivity before this
     * screen finishes.
     */
    private String action;
    /**
     * dialog asks for confirmation with bt_ok/bt_no; toastDialog shows a one-line result message
     * and closes itself.
     */
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private AlertDialog toastDialog;
    private Button bt_ok;
    private Button bt_no;
    /**
     * Parsed from skuStatus in setData, then changed by the two save buttons and sent as a decimal
     * string in commit.
     */
    private int STATUS;
    private TextView tv_deledialog;
    private TextView tv_deledialog_text;
    /**
     * Trimmed form values captured by UpdateSku. commit reads them later, on the handler, so the
     * request carries the values that passed validation.
     */
    private String mSkuName;
    private String mSkuPrice;
    private String mSkuStore;
    /**
     * 设置最大输入金额
     */
    private InputFilter[] filters;
    /**
     * 商品详情图片转换的base64字符串
     */
    public String bitmapDetailString;
    /**
     * Path of the file the camera writes to. It survives state save and restore, so
     * onActivityResult can still find the photo.
     */
    String mCurrentPhotoPath;
    private boolean isDialog;

    /**
     * Clicks from the views that initListener registers with this are handled here by id.
     */
    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.rel_category_btn:// 点击三级联动
                pwOptions.showAtLocation(title_textview, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_editsku_manager: // 商家推荐
                // Only the flag and its icon change here; the new value reaches the server only
                // when one of the save buttons is used.
                if (!is_recommend) {
                    is_recommend = true;
                } else {
                    is_recommend = false;
                }
                iv_editsku_manager.setImageResource(is_recommend ? R.drawable.ok_code : R.drawable.cancel_code);
                break;
            case R.id.iv_edit_sku_cxzq: // 促销专区
                if (!cxzq_recommend) {
                    cxzq_recommend = true;
                } else {
                    cxzq_recommend = false;
                }
                iv_edit_sku_cxzq.setImageResource(cxzq_recommend ? R.drawable.ok_code : R.drawable.cancel_code);
                break;
            case R.id.iv_edit_sku_jptj: // 精品推荐
                if (!jptj_recommend) {
                    jptj_recommend = true;
                } else {
                    jptj_recommend = false;
                }
                iv_edit_sku_jptj.setImageResource(jptj_recommend ? R.drawable.ok_code : R.drawable.cancel_code);
                break;
            case R.id.tv_editsku_save:// 保存
                // The plain save button always sends STATUS 1.
                STATUS = 1;
                UpdateSku();
                break;
            case R.id.tv_editsku_saveandstore:// 保存并上
                // Cycles the status before saving: 2 becomes 3, 3 becomes 2, 1 becomes 2, and any
                // other value is kept. The new value stays in STATUS even when UpdateSku rejects
                // the form.
                if (STATUS == 2) {
                    STATUS = 3;
                } else if (STATUS == 3) {
                    STATUS = 2;
                } else if (STATUS == 1) {
                    STATUS = 2;
                }
                UpdateSku();
                break;
            case R.id.title_btn_left:// 返回
                finish();
                break;
            // Back arrow in the preview header closes the image preview.
            case R.id.header_bar_photo_back:
                hideViewPager();
                break;
            default:
                break;
        }
    }

    /**
     * Gathers edits, validates, and starts the encode-and-send chain. Nothing is sent unless every
     * check passes.
     */
    private void UpdateSku() {
        // Ids removed from the head-image grid, comma-joined for the request.
        delImageIds = StringUtils.formatList(GridAdapter.getDelImgId());
        final List<Bitmap> tempBitmaps = new ArrayList<>();
        // Only items with an empty id are new. Server images carry their id from setData, and
        // camera photos are created without one. For example, 3 server images plus 2 new photos
        // give 2 bitmaps here.
        List<LocalImageHelper.LocalFile> checkedItems = LocalImageHelper.getInstance().getCheckedItems();
        LogUtil.e("商品图片：------------", "checkedItems======" + checkedItems.size());
        for (int i = 0; i < checkedItems.size(); i++) {
            if (StringUtils.isEmpty(checkedItems.get(i).id)) {
                tempBitmaps.add(LocalImageHelper.getInstance().getCheckedItems().get(i).getBitmap());
            }
        }
        LogUtil.e("被我删除的图片的id-----------------", delImageIds);
        LogUtil.e("本地商品图片的size为：------------", "tempBitmaps======" + tempBitmaps.size());
        // Same collection for the detail grid, using SkuDetailGridAdapter's removed ids and the
        // detail singleton's list.
        delImageDetailIds = StringUtils.formatList(SkuDetailGridAdapter.getDelImgId());
        final List<Bitmap> tempDetailBitmaps = new ArrayList<>();
        List<LocalImageHelperSkuDetail.LocalFile> checkedDetailItems = LocalImageHelperSkuDetail.getInstance().getCheckedItems();
        LogUtil.e("商品详情图片：------------", "checkedDetailItems======" + checkedDetailItems.size());
        for (int i = 0; i < checkedDetailItems.size(); i++) {
            if (StringUtils.isEmpty(checkedDetailItems.get(i).id)) {
                tempDetailBitmaps.add(LocalImageHelperSkuDetail.getInstance().getCheckedItems().get(i).getBitmap());
            }
        }
        LogUtil.e("被我删除的商品详情图片的id-----------------", delImageDetailIds);
        LogUtil.e("本地商品详情图片的size为：------------", "tempDetailBitmaps ===" + tempDetailBitmaps.size());
        mSkuName = et_editsku_name.getText().toString().trim();
        mSkuPrice = et_editsku_price.getText().toString().trim();
        mSkuStore = et_editsku_store.getText().toString().trim();
        // Checks run in order (name, price, stock, category), and the first failure shows its
        // toast. A price that starts with '.', such as ".5", counts as missing.
        if (StringUtils.isEmpty(mSkuName)) {
            ToastUtil.MyToast(this, R.string.sku_skuname_null_code);
        } else if (StringUtils.isEmpty(mSkuPrice) || mSkuPrice.startsWith(".")) {
            ToastUtil.MyToast(this, R.string.sku_skuprice_null_code);
        } else if (StringUtils.isEmpty(mSkuStore)) {
            ToastUtil.MyToast(this, R.string.sku_skustore_null_code);
        } else if (StringUtils.isEmpty(CategoryCode)) {
            ToastUtil.MyToast(this, R.string.sku_sku_category_null_code);
        } else {
            /** 添加的详情图片转为base64 */
            if (tempDetailBitmaps.size() > 0) {
                String[] strings = new String[tempDetailBitmaps.size()];
                for (int i = 0; i < tempDetailBitmaps.size(); i++) {
                    strings[i] = BitmapUtil.bitmapToBase64(tempDetailBitmaps.get(i));
                }
                bitmapDetailString = StringUtils.format(strings);
            } else {
                bitmapDetailString = "";
            }
            // Head images are encoded off the main thread. The joined string (empty if there are
            // none) goes back as message what 1, so commit runs on the main thread.
            new Thread() {
                @Override
                public void run() {
                    String bitmapString = "";
                    if (tempBitmaps.size() > 0) {
                        String[] strings = new String[tempBitmaps.size()];
                        for (int i = 0; i < tempBitmaps.size(); i++) {
                            strings[i] = BitmapUtil.bitmapToBase64(tempBitmaps.get(i));
                        }
                        bitmapString = StringUtils.format(strings);
                    }
                    Message message = new Message();
                    message.obj = bitmapString;
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }.start();
        }
    }


    private void getSkuDetailDelImgIds() {

    }

    /**
     * Created as a field while the activity is constructed, so it is bound to the main looper and
     * handleMessage runs on the UI thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String bitmapStrings = (String) msg.obj;
                    // bitmapDetailString was set before the worker thread started, so both image
                    // payloads are ready here.
                    commit(bitmapStrings, bitmapDetailString);
                    LogUtil.e("添加的本地商品图片==：------------", "bitmapStrings.length()======" + bitmapStrings.length());
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Booleans become "y"/"n" and STATUS becomes its decimal text. The reply comes back through
     * mDataCallback to processData under "sku/updateSkuAndIsUpOrDown?".
     */
    protected void commit(String bitmapStrings, String bitmapDetailStrings) {
        AlbeVanApi.getSkuUpdate(storeSid, code, mSkuName, mSkuPrice, mSkuStore, CategoryCode,
                bitmapStrings, bitmapDetailStrings, is_recommend ? "y" : "n", cxzq_recommend ? "y" : "n", jptj_recommend ? "y" : "n", STATUS + "",
                delImageIds, delImageDetailIds, mDataCallback);
    }

    /**
     * true shows the delete confirmation and re-attaches its button listeners on each call. false
     * shows the result message, closes it after 1000 ms, opens the list when action is empty, and
     * finishes.
     */
    private void showDialog(boolean mDialog) {
        if (mDialog) {
            dialog.show();
            bt_no.setVisibility(View.VISIBLE);
            bt_ok.setVisibility(View.VISIBLE);
            bt_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    requestDel();
                }
            });
            bt_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            toastDialog.show();
            // The message text depends only on whether STATUS is 2.
            tv_deledialog_text.setText(STATUS == 2 ? "下架成功" : "上架成功");
            // This Handler binds to the calling thread's looper, so the delayed dismissal runs on
            // that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    toastDialog.dismiss();
                    if (StringUtils.isEmpty(action)) {
                        startActivity(new Intent(getApplicationContext(), SkuListActivity.class));
                    }
                    finish();
                }
            }, 1000);
        }
    }

    /**
     * Sends the delete request for this SKU and store, with the same callback as the other
     * requests.
     */
    protected void requestDel() {
        AlbeVanApi.getSkuDel(code, storeSid, mDataCallback);
    }

    /**
     * setData appends server images to both singleton lists, so they are emptied here; otherwise
     * images from an earlier edit session would remain.
     */
    @Override
    protected void initLayout() {
        parentView = getLayoutInflater().inflate(
                R.layout.activity_editsku, null);
        setContentView(R.layout.activity_editsku);
        // 初始化商品图片
        LocalImageHelper.init(this);
        // 初始化商品详情图片
        LocalImageHelperSkuDetail.init(this);
        LocalImageHelper.getInstance().getCheckedItems()
                .clear();
        LocalImageHelperSkuDetail.getInstance().getCheckedItems().clear();
        storeSid = SharedPreferencesUtils.getString(this, "storeSid", "");
        filters = new InputFilter[]{new EditInputFilter()};
    }

    @Override
    protected void initView() {
        title_btn_left = (ImageView) findViewById(R.id.title_btn_left);
        title_btn_right = (Button) findViewById(R.id.title_btn_right);
        title_textview = (TextView) findViewById(R.id.title_textview);
        // 查看头图大图
        mBackView = (ImageView) findViewById(R.id.header_bar_photo_back);
        mCountView = (TextView) findViewById(R.id.header_bar_photo_count);
        vp_addsku_pager = (AlbumViewPager) findViewById(R.id.vp_addsku_pager);
        // 查看详情大图
        vp_addsku_pager_detail = (AlbumSkuDetailViewPager) findViewById(R.id.vp_addsku_pager_detail);

        fl_addsku_pager = findViewById(R.id.fl_addsku_pager);
        ll_addsku_main = findViewById(R.id.ll_addsku_main);
        rel_category_btn = (RelativeLayout) findViewById(R.id.rel_category_btn);
        tv_editsku_category_btn = (TextView) findViewById(R.id.tv_addsku_category_btn);

        tv_editsku_save = (TextView) findViewById(R.id.tv_editsku_save);
        tv_editsku_saveandstore = (TextView) findViewById(R.id.tv_editsku_saveandstore);
        et_editsku_name = (EditText) findViewById(R.id.et_addsku_name);
        et_editsku_price = (EditText) findViewById(R.id.et_addsku_price);
        et_editsku_store = (EditText) findViewById(R.id.et_addsku_store);
        iv_editsku_manager = (ImageView) findViewById(R.id.iv_editsku_manager);
        iv_edit_sku_cxzq = (ImageView) findViewById(R.id.iv_edit_sku_cxzq);
        iv_edit_sku_jptj = (ImageView) findViewById(R.id.iv_edit_sku_jptj);
        gv_editsku_icon = (MyScrollGridView) findViewById(R.id.gv_editsku_icon);
        gv_editsku_detail_pic = (MyScrollGridView) findViewById(R.id.gv_editsku_detail_pic);
        builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_item, null);
        bt_ok = (Button) view.findViewById(R.id.btn_deldialog_yes);
        bt_no = (Button) view.findViewById(R.id.btn_deldialog_no);
        tv_deledialog = (TextView) view.findViewById(R.id.tv_deledialog_text);
        builder.setView(view);
        dialog = builder.create();
        // Not cancelable, so only bt_ok or bt_no can close the confirmation.
        dialog.setCancelable(false);
        AlertDialog.Builder toastBuilder = new AlertDialog.Builder(this);
        View toastView = View.inflate(this, R.layout.mytoast_item, null);
        tv_deledialog_text = (TextView) toastView.findViewById(R.id.tv_deledialog_text);
        toastBuilder.setView(toastView);
        toastDialog = toastBuilder.create();
        // Not cancelable; the delayed runnable in showDialog closes it.
        toastDialog.setCancelable(false);
        // 三级联动
        pwOptions = new OptionsPopupWindow(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initUpdateIcon();
    }

    /**
     * Builds the picture-source popup. The camera and album buttons depend on CHOOSE_PIC_TARGET
     * having been set by the grid click that opened it.
     */
    private void initUpdateIcon() {
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(
                R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        // On older platform versions a PopupWindow needs a background drawable before
        // setOutsideTouchable can dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        // Tapping the area around the buttons dismisses the popup, the same as cancel.
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt_camera = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button bt_photo = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt_cancel = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // callCamera does not reset CHOOSE_PIC_TARGET, because onActivityResult still needs it to
                // decide which list the photo belongs to.
                callCamera();
            }
        });
        bt_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // CHOOSE_PIC_TARGET is 2 when the add cell of the head-image grid was tapped and 3 for the
                // detail grid. It chooses which album screen opens, and it is reset to 0 once that
                // screen is started.
                if (SourceConstant.CHOOSE_PIC_TARGET == 2) {
                    intent.setClass(SkuEditActivity.this, LocalAlbum.class);
                } else {
                    // Any value other than 2, including 0, opens the detail album.
                    intent.setClass(SkuEditActivity.this, LocalAlbumSku.class);
                }
                startActivity(intent);
                SourceConstant.CHOOSE_PIC_TARGET = 0;
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    /**
     * Creates an empty target file named after the current time in milliseconds (for example
     * <millis>.jpg) under aiyum/sjb on external storage, stores its path, and asks a camera app to
     * write there.
     */
    private void callCamera() {
        File appDir = new File(Environment.getExternalStorageDirectory(), "/aiyum/sjb/");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String fileName = timeStamp + ".jpg";
        File outputImage = new File(appDir, fileName);
        try {
            // Any existing file with the same name is replaced by a new empty one. An IOException
            // is only printed, and the path is still stored and used.
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mCurrentPhotoPath = outputImage.getAbsolutePath();
        imgUri = Uri.fromFile(outputImage);
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        // If no camera app can handle the intent, nothing starts, but the popup is still dismissed
        // and CHOOSE_PIC_TARGET keeps its value.
        if (openCameraIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(openCameraIntent, CAMERA_PICTURE);
        }
        pop.dismiss();
        ll_popup.clearAnimation();
    }

    @Override
    protected void initListener() {
        title_btn_left.setOnClickListener(this);
        title_btn_right.setOnClickListener(this);
        tv_editsku_saveandstore.setOnClickListener(this);
        tv_editsku_save.setOnClickListener(this);
        iv_editsku_manager.setOnClickListener(this);
        iv_edit_sku_cxzq.setOnClickListener(this);
        iv_edit_sku_jptj.setOnClickListener(this);
        rel_category_btn.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        vp_addsku_pager.setOnSingleTapListener(this);
        // Each pager has its own page listener so that mCountView counts the list being shown.
        vp_addsku_pager.setOnPageChangeListener(pageChangeListener);
        vp_addsku_pager_detail.setOnSingleTapListener(this);
        vp_addsku_pager_detail.setOnPageChangeListener(pageSkuChangeListener);
    }

    /**
     * Refreshes both grids when the screen returns from the album screens, which change the shared
     * lists directly.
     */
    @Override
    protected void onRestart() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (skuDetailAdapter != null) {
            skuDetailAdapter.notifyDataSetChanged();
        }
        super.onRestart();
    }

    /**
     * The camera may outlast this screen; the path it writes to comes back with the new one.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    /**
     * Puts back the camera target path saved above, so onActivityResult can read the photo after
     * the activity has been recreated.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
    }

    @Override
    protected void onDestroy() {
        // Empties the static Bimp.tempSelectBitmap list. The two LocalImageHelper lists are
        // emptied in initLayout instead.
        Bimp.tempSelectBitmap.clear();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (skuDetailAdapter != null) {
            skuDetailAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    /**
     * Only camera results are handled here. Album picks write to the shared lists themselves and
     * show up through onResume.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CAMERA_PICTURE:// 照相的返回结果
                // Target 2 means the head-image grid opened the popup; any other value sends the
                // photo to the detail list.
                if (SourceConstant.CHOOSE_PIC_TARGET == 2) {
                    // 添加商品图片
                    if (LocalImageHelper.getInstance().getCheckedItems().size() < 11 && resultCode == RESULT_OK) {
                        Bitmap bitmap = Bimp.getimage(mCurrentPhotoPath);
                        File file = new File(mCurrentPhotoPath);
                        if (file.exists()) {
                            Uri uri = Uri.fromFile(file);
                            // Created without an id, so UpdateSku treats it as a new image to
                            // upload.
                            LocalImageHelper.LocalFile localFile = new LocalImageHelper.LocalFile();
                            localFile.setBitmap(bitmap);
                            localFile.setOriginalUri(uri.toString());
                            LogUtil.e("照片的数据为——=", localFile.toString());
                            LocalImageHelper.getInstance().getCheckedItems().add(localFile);
                        } else {
                            Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // 添加详情图片
                    if (LocalImageHelperSkuDetail.getInstance().getCheckedItems().size() < 11 && resultCode == RESULT_OK) {
                        Bitmap bitmap = Bimp.getimage(mCurrentPhotoPath);
                        File file = new File(mCurrentPhotoPath);
                        if (file.exists()) {
                            Uri uri = Uri.fromFile(file);
                            LocalImageHelperSkuDetail.LocalFile localFile = new LocalImageHelperSkuDetail.LocalFile();
                            localFile.setBitmap(bitmap);
                            localFile.setOriginalUri(uri.toString());
                            LogUtil.e("详情照片的数据为——=", localFile.toString());
                            LocalImageHelperSkuDetail.getInstance().getCheckedItems().add(localFile);
                        } else {
                            Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Reset whatever the outcome, so a later result cannot reuse an old target.
                SourceConstant.CHOOSE_PIC_TARGET = 0;
                break;
        }
    }

    /**
     * The launching intent's extras must contain skuCode. The category list is requested later,
     * after the detail response.
     */
    @Override
    protected void processLogic() {
        initData(); // 设置始化数据
        Intent intent = getIntent();
        action = intent.getAction();
        bundle = intent.getExtras();
        code = bundle.getString("skuCode");
        AlbeVanApi.getEditSku(storeSid, code, mDataCallback);
    }
    private void initData() {
        // Applies the price filter from initLayout.
        et_editsku_price.setFilters(filters);
        title_btn_left.setBackgroundResource(R.drawable.btn_back);
        title_textview.setText("编辑商品");
    }

    private void getAllCategory() {
        AlbeVanApi.getCategoryList(storeSid, mDataCallback);
    }

    @Override
    protected void processData(String data, RequestVo reqVo) {
        // Responses are routed by the exact request path string, so these cases must match the
        // paths AlbeVanApi sends. The category list is requested only after the SKU detail has been
        // applied.
        switch (reqVo.requestUrl) {
            case "sku/findSkuBySkuCode?":
                setData(data);
                getAllCategory();
                break;
            case "sku/updateSkuAndIsUpOrDown?":
                ToastUtil.MyToast(SkuEditActivity.this, "商品修改成功！");
                // With no intent action, the list screen is opened before this one finishes.
                if (StringUtils.isEmpty(action)) {
                    startActivity(new Intent(SkuEditActivity.this, SkuListActivity.class));
                }
                finish();
                break;
            case "category/findAllCategory?":
                setCategory(data);
                break;
        }
    }

    @Override
    protected void processMsg(String msg, RequestVo reqVo) {
    }

    /**
     * Fills the form and both grids from the detail JSON. A skuStatus that is not numeric makes
     * Integer.parseInt throw.
     */
    private void setData(String data) {
        detailInfo = JsonUtil.jsonToEntity(data, SkuDetailInfo.class);
        LogUtil.d("--------", detailInfo.toString());
        STATUS = Integer.parseInt(detailInfo.skuStatus);
        et_editsku_name.setText(detailInfo.skuName);
        et_editsku_price.setText(detailInfo.skuPrice);
        et_editsku_store.setText(detailInfo.availableQty + "");
        // The button label depends on whether STATUS is 2.
        tv_editsku_saveandstore.setText(STATUS == 2 ? "下架" : "上架");
        // Each flag is true only for exactly "y"; any other value shows the cancel icon and sets
        // false.
        iv_editsku_manager.setImageResource(detailInfo.storeRecommend.equals("y") ? R.drawable.ok_code : R.drawable.cancel_code);
        is_recommend = detailInfo.storeRecommend.equals("y") ? true : false;
        iv_edit_sku_cxzq.setImageResource(detailInfo.promotionRegion.equals("y") ? R.drawable.ok_code : R.drawable.cancel_code);
        cxzq_recommend = detailInfo.promotionRegion.equals("y") ? true : false;
        iv_edit_sku_jptj.setImageResource(detailInfo.boutiqueRecommend.equals("y") ? R.drawable.ok_code : R.drawable.cancel_code);
        jptj_recommend = detailInfo.boutiqueRecommend.equals("y") ? true : false;
        tv_editsku_category_btn.setText(detailInfo.categoryName);
        CategoryCode = detailInfo.categoryCode;
        imgUrls = detailInfo.skuImgUrls;
        gv_editsku_icon.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Server images are added with isNetUrl true and their server id, so UpdateSku skips them
        // when collecting new bitmaps. The log calls use get(i), which matches only because
        // initLayout emptied the list.
        for (int i = 0; i < imgUrls.size(); i++) {
            LocalImageHelper.LocalFile localFile = new LocalImageHelper.LocalFile(imgUrls.get(i).skuImgUrl, true, imgUrls.get(i).skuImgId);
            LocalImageHelper.getInstance().getCheckedItems().add(localFile);
            LogUtil.e("保存到临时文件的id为---------------：", LocalImageHelper.getInstance().getCheckedItems().get(i).isNetUrl + ","
                    + LocalImageHelper.getInstance().getCheckedItems().get(i).id);

            LogUtil.e("保存到临时文件的url为---------------：", LocalImageHelper.getInstance().getCheckedItems().get(i).getOriginalUri());
        }
        if (adapter == null) {
            adapter = new GridAdapter(this);
            gv_editsku_icon.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // A position equal to the list size is treated as the add cell. With 3 images, position 3
        // opens the popup and positions 0 to 2 open the preview.
        gv_editsku_icon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //商品图片添加
                if (position == LocalImageHelper.getInstance().getCheckedItems().size()) {
                    imm.hideSoftInputFromWindow(SkuEditActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                    // Tells the popup and onActivityResult that the next picture belongs to the
                    // head-image list.
                    SourceConstant.CHOOSE_PIC_TARGET = 2;
                    pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                } else {
                    showViewPager(position);
                }
            }
        });

        // 商品详情图片设置
        imgUrlDetails = detailInfo.productImgUrls;
        gv_editsku_detail_pic.setSelector(new ColorDrawable(Color.TRANSPARENT));
        for (int i = 0; i < imgUrlDetails.size(); i++) {
            LocalImageHelperSkuDetail.LocalFile localFile = new LocalImageHelperSkuDetail.LocalFile(imgUrlDetails.get(i).productImgUrl, true, imgUrlDetails.get(i).productImgId);
            LocalImageHelperSkuDetail.getInstance().getCheckedItems().add(localFile);
            LogUtil.e("保存到临时文件的详情id为---------------：", LocalImageHelperSkuDetail.getInstance().getCheckedItems().get(i).isNetUrl + LocalImageHelperSkuDetail.getInstance().getCheckedItems().get(i).id);
            LogUtil.e("保存到临时文件的详情url为---------------：", LocalImageHelperSkuDetail.getInstance().getCheckedItems().get(i).getOriginalUri());
        }
        if (skuDetailAdapter == null) {
            skuDetailAdapter = new SkuDetailGridAdapter(this);
            gv_editsku_detail_pic.setAdapter(skuDetailAdapter);
        } else {
            skuDetailAdapter.notifyDataSetChanged();
        }
        gv_editsku_detail_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 商品详情图片添加
                if (position == LocalImageHelperSkuDetail.getInstance().getCheckedItems().size()) {
                    imm.hideSoftInputFromWindow(SkuEditActivity.this.getWindow().getDecorView()
                            .getWindowToken(), 0);
                    // Target 3 marks the detail grid. The album button opens LocalAlbumSku for it,
                    // and onActivityResult adds camera photos to the detail list.
                    SourceConstant.CHOOSE_PIC_TARGET = 3;
                    pop.showAtLocation(parentView, Gravity.BOTTOM, 0,
                            0);
                } else {
                    showSkuDetailViewPager(position);
                }
            }
        });
    }

    /**
     * Hides the form and shows the detail pager over a new adapter on the current detail list, so
     * removals and additions since the last preview are shown.
     */
    private void showSkuDetailViewPager(final int position) {
        fl_addsku_pager.setVisibility(View.VISIBLE);
        vp_addsku_pager_detail.setVisibility(View.VISIBLE);
        vp_addsku_pager.setVisibility(View.GONE);
        ll_addsku_main.setVisibility(View.GONE);
        // 详情图片
        vp_addsku_pager_detail.setAdapter(vp_addsku_pager_detail.new LocalSkuViewPagerAdapter(LocalImageHelperSkuDetail.getInstance()
                .getCheckedItems()));
        vp_addsku_pager_detail.setCurrentItem(position);
        mCountView.setText((position + 1) + "/"
                + LocalImageHelperSkuDetail.getInstance().getCheckedItems().size());
        // 动态处理放大淡入效果
        AnimationSet set = new AnimationSet(true);
        // Scale 0.9 to 1 and alpha 0.1 to 1 run together for 200 ms, pivoting on the container's
        // current center.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1f, 0.9f, 1.0f, fl_addsku_pager.getWidth() / 2, fl_addsku_pager.getHeight() / 2);
        scaleAnimation.setDuration(200);
        set.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(200);
        set.addAnimation(alphaAnimation);
        fl_addsku_pager.startAnimation(set);
    }

    /**
     * 显示图片预览布局
     */
    private void showViewPager(final int position) {
        fl_addsku_pager.setVisibility(View.VISIBLE);
        vp_addsku_pager.setVisibility(View.VISIBLE);
        vp_addsku_pager_detail.setVisibility(View.GONE);
        ll_addsku_main.setVisibility(View.GONE);
        // 商品图片
        vp_addsku_pager.setAdapter(vp_addsku_pager.new LocalViewPagerAdapter(LocalImageHelper.getInstance()
                .getCheckedItems()));
        vp_addsku_pager.setCurrentItem(position);
        mCountView.setText((position + 1) + "/"
                + LocalImageHelper.getInstance().getCheckedItems().size());
        // 动态处理放大淡入效果
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1f, 0.9f, 1.0f, fl_addsku_pager.getWidth() / 2, fl_addsku_pager.getHeight() / 2);
        scaleAnimation.setDuration(200);
        set.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(200);
        set.addAnimation(alphaAnimation);
        fl_addsku_pager.startAnimation(set);
    }

    /**
     * Shows the form again and plays the reverse effect: scale 1 to 0.9 and alpha 1 to 0 over 200
     * ms.
     */
    private void hideViewPager() {
        fl_addsku_pager.setVisibility(View.GONE);
        ll_addsku_main.setVisibility(View.VISIBLE);
        // 动态处理缩小淡出效果
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.9f, 1.0f, 0.9f, fl_addsku_pager.getWidth() / 2, fl_addsku_pager.getHeight() / 2);
        scaleAnimation.setDuration(200);
        set.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(200);
        set.addAnimation(alphaAnimation);
        fl_addsku_pager.startAnimation(set);
    }

    // 设置分类数据
    private void setCategory(String data) {
        JsonParser jsonParser = new JsonParser();
        json = jsonParser.parse(data);
        JsonArray mArray = json.getAsJsonArray();
        provinceList = new ArrayList<>();
        for (int i = 0; i < mArray.size(); i++) {
            JsonElement element = mArray.get(i);
            String name = element.getAsJsonObject().get("name").getAsString();
            // This local code shadows the SKU code field, so the field is not changed here.
            String code = element.getAsJsonObject().get("code").getAsString();
            cityList = new ArrayList<>();
            JsonArray mArray02 = element.getAsJsonObject().get("child").getAsJsonArray();
            for (int j = 0; j < mArray02.size(); j++) {
                JsonObject mObject02 = mArray02.get(j).getAsJsonObject();
                String code1 = mObject02.get("code").getAsString();
                String name1 = mObject02.get("name").getAsString();
                JsonArray mArray03 = mObject02.get("child").getAsJsonArray();
                List<DistrictModel> districtList = new ArrayList<>();
                for (int k = 0; k < mArray03.size(); k++) {
                    JsonObject mObject03 = mArray03.get(k).getAsJsonObject();
                    String code2 = mObject03.get("code").getAsString();
                    String name2 = mObject03.get("name").getAsString();
                    districtModel = new DistrictModel(name2, code2);
                    districtList.add(districtModel);
                }
                cityList.add(new CityModel(name1, code1, districtList));
            }
            provinceList.add(new ProvinceModel(name, code, cityList));
        }
        // Builds the picker lists from provinceList as soon as the tree is ready.
        initCategoryData(); // 三级联动
    }

    /**
     * Flattens provinceList into three parallel lists indexed by picker position: options1Items[i],
     * options2Items[i][j], options3Items[i][j][k].
     */
    private void initCategoryData() {
        LogUtil.e("", "进了设置数据的方法");
        // 选项1
        for (int i = 0; i < provinceList.size(); i++) {
            options1Items.add(new DistrictModel(provinceList.get(i)
                    .getName(), provinceList.get(i).getCode()));
        }
        // 选项2
        for (int i = 0; i < provinceList.size(); i++) {
            ArrayList<DistrictModel> options2Items_01 = new ArrayList<>();
            for (int j = 0; j < provinceList.get(i).getCityList().size(); j++) {
                options2Items_01.add(new DistrictModel(provinceList.get(i).getCityList().get(j).getName(), provinceList.get(i).getCityList().get(j).getCode()));
            }
            options2Items.add(options2Items_01);
        }
        // 选项3
        for (int i = 0; i < provinceList.size(); i++) {
            ArrayList<ArrayList<DistrictModel>> options3Items_01 = new ArrayList<>();
            for (int j = 0; j < provinceList.get(i).getCityList().size(); j++) {
                ArrayList<DistrictModel> options3Items_01_01 = new ArrayList<>();
                for (int k = 0; k < provinceList.get(i).getCityList().get(j).getDistrictList().size(); k++) {
                    options3Items_01_01.add(new DistrictModel(provinceList.get(i).getCityList().get(j)
                            .getDistrictList().get(k).getName(), provinceList.get(i).getCityList().get(j).getDistrictList().get(k)
                            .getCode()));
                }
                options3Items_01.add(options3Items_01_01);
            }
            options3Items.add(options3Items_01);
        }
        // Only the first two levels go to the picker, with linked scrolling, and it starts at the
        // first entry of each level.
        pwOptions.setPicker(options1Items, options2Items, null, true);
        pwOptions.setLabels("", "", "");
        pwOptions.setSelectOptions(0, 0, 0);
        // Only a second-level entry can be chosen as the category. If the chosen first level has
        // no children, typeName2 is null, a toast appears, and CategoryCode stays unchanged.
        pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // 返回的分别是三个级别的选中位置
                String typeName = options1Items.get(options1).getName();
                String typeName2 = options2Items.get(options1).isEmpty() ? null : options2Items.get(options1).get(option2).getName();
                String typeCode = options1Items.get(options1).getCode();
                String typeCode2 = options2Items.get(options1).isEmpty() ? null : options2Items.get(options1).get(option2).getCode();
                if ("".equals(typeName2) || typeName2 == null || "".equals(typeCode2) || typeCode2 == null) {
                    ToastUtil.MyToast(SkuEditActivity.this, "请先添加二级分类");
                } else {
                    tv_editsku_category_btn.setText(typeName2);
                    CategoryCode = typeCode2;
                }

            }
        });
    }

    /**
     * Updates the counter from the adapter's count; for example, position 2 of 5 shows "3/5". With
     * no adapter it shows "0/0".
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (vp_addsku_pager.getAdapter() != null) {
                int count = vp_addsku_pager.getAdapter().getCount();
                String text = ((position + 1) + "/" + count);
                mCountView.setText(text);
            } else {
                mCountView.setText("0/0");
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };


    // 商品详情
    private ViewPager.OnPageChangeListener pageSkuChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (vp_addsku_pager_detail.getAdapter() != null) {
                int count = vp_addsku_pager_detail.getAdapter().getCount();
                String text = ((position + 1) + "/" + count);
                mCountView.setText(text);
            } else {
                mCountView.setText("0/0");
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * A single tap in either pager closes the preview.
     */
    @Override
    public void onSingleTap() {
        hideViewPager();
    }

    /**
     * Back closes an open preview first; only with the form visible does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (fl_addsku_pager.getVisibility() == View.VISIBLE) {
            hideViewPager();
        } else {
            super.onBackPressed();
        }
    }
}
