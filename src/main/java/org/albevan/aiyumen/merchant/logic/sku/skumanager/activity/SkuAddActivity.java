/*
 * Runs the merchant screen for adding a new product: a form with name, price, stock, a category
 * picker, three y/n toggles and two image grids, one for main images and one for detail images.
 * Both grids show the checked-item lists of the shared LocalImageHelper and
 * LocalImageHelperSkuDetail instances, and the camera result appends to one of them.
 * SourceConstant.CHOOSE_PIC_TARGET records which list an add request is for. On load the category
 * tree is requested, flattened into picker columns, and the chosen second-level code is kept.
 * Saving validates the form, encodes the images with BitmapUtil.bitmapToBase64 and, through the
 * handler, sends everything with AlbeVanApi.getSkuAdd; a successful reply opens the product list.
 */
package org.albevan.aiyumen.merchant.logic.sku.skumanager.activity;

import android.Manifest;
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
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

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
import org.albevan.aiyumen.merchant.common.utils.systemutil.LogUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.StringUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.ToastUtil;
import org.albevan.aiyumen.merchant.common.view.MyScrollGridView;
import org.albevan.aiyumen.merchant.logic.sku.common.LocalImageHelper;
import org.albevan.aiyumen.merchant.logic.sku.common.LocalImageHelperSkuDetail;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.adapter.GridAdapter;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.adapter.SkuDetailGridAdapter;
import org.albevan.aiyumen.merchant.logic.sku.typemanager.model.CityModel;
import org.albevan.aiyumen.merchant.logic.sku.typemanager.model.DistrictModel;
import org.albevan.aiyumen.merchant.logic.sku.typemanager.model.ProvinceModel;
import org.albevan.aiyumen.merchant.logic.sku.weight.OptionsPopupWindow;
import org.albevan.aiyumen.merchant.logic.sku.widget.AlbumSkuDetailViewPager;
import org.albevan.aiyumen.merchant.logic.sku.widget.AlbumViewPager;
import org.albevan.aiyumen.merchant.logic.sku.widget.MatrixImageView;

/**
 * Description:添加商品界面
 */
public class SkuAddActivity extends BaseActivity implements TextView.OnEditorActionListener, MatrixImageView.OnSingleTapListener {

    private static final int PHOTO_PICTURE = 0x0000;
    /**
     * Request code passed to startActivityForResult for the camera and matched again in
     * onActivityResult.
     */
    private static final int TAKE_PICTURE = 1;
    private ImageView mBackView;
    private TextView mCountView;
    private ImageView title_btn_left;
    private TextView title_textview;
    private TextView tv_addsku_save, tv_addsku_saveandstore;
    private EditText et_addsku_name, et_addsku_price, et_addsku_store;
    private AlbumViewPager vp_addsku_pager;
    private AlbumSkuDetailViewPager vp_addsku_pager_detail;
    private View fl_addsku_pager;
    private GridAdapter adapter;
    private View ll_addsku_main;
    private LinearLayout ll_editsku_icon;
    private RelativeLayout rel_category_btn;
    private TextView tv_addsku_category_btn;
    private MyScrollGridView gv_addsku_icon, gv_addsku_detail_pic;
    private PopupWindow pop;
    private LinearLayout ll_popup;
    private ImageView iv_addsku_manager, iv_addsku_icon3, iv_addsku_cxzq, iv_addsku_jptj;
    private int sku_status = 1;
    private Uri imgUri;
    /**
     * Second-level category code picked in the category popup; saveSku refuses to submit while it
     * is empty, and commit sends it.
     */
    private String CategoryCode;
    //分类展示
    private OptionsPopupWindow pwOptions;
    /**
     * Picker columns built from provinceList: index i of options1Items lines up with
     * options2Items.get(i), and options3Items.get(i).get(j) holds the third level under that pair.
     */
    private ArrayList<DistrictModel> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<DistrictModel>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<DistrictModel>>> options3Items = new ArrayList<>();
    private DistrictModel districtModel;
    private List<ProvinceModel> provinceList;
    private List<CityModel> cityList;
    private InputMethodManager imm;
    private InputFilter[] filters;
    private InputFilter lengthfilter;

    //判断按钮转状态
    private boolean is_recommend = false;
    /**
     * Flag for the cxzq toggle; like is_recommend and jptj_recommend it is sent as "y" or "n" by
     * commit.
     */
    private boolean cxzq_recommend = false;
    private boolean jptj_recommend = false;
    /**
     * Set to "n" by the save button and to "y" by save-and-store before saveSku runs, so the
     * request and the success toast know which button started it.
     */
    private String isSave;
    /**
     * Trimmed form values captured by saveSku and read later by commit on the main thread.
     */
    private String mStoreSid, mSkuName, mSkuPrice, mSkuStore;
    private SkuDetailGridAdapter skuDetailAdapter;
    private String storeSid;
    /**
     * Joined detail-image encodings, filled synchronously in saveSku; it keeps its previous value,
     * null before any save, when the detail list is empty.
     */
    private String bitmapSkuString;


    //限制小数位数的常量
    private static final int DECIMAL_DIGITS = 2;

    /**
     * Central click dispatcher for the form, the preview header and the picker popup; the popup's
     * parent, Photo and cancel items route here, while its camera item has its own listener.
     */
    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.rel_category_btn:
                // The picker's columns are filled in initCategoryData once the category reply has
                // arrived.
                pwOptions.showAtLocation(title_textview, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_addsku_manager:
                // Each toggle flips its flag and swaps the icon between ok_code and cancel_code,
                // so after a tap the icon matches the flag that commit will send.
                if (!is_recommend) {
                    is_recommend = true;
                } else {
                    is_recommend = false;
                }
                setRecommend(is_recommend);
                break;
            case R.id.iv_addsku_cxzq:
                if (!cxzq_recommend) {
                    cxzq_recommend = true;
                } else {
                    cxzq_recommend = false;
                }
                iv_addsku_cxzq.setImageResource(cxzq_recommend ? R.drawable.ok_code : R.drawable.cancel_code);
                break;
            case R.id.iv_addsku_jptj:
                if (!jptj_recommend) {
                    jptj_recommend = true;
                } else {
                    jptj_recommend = false;
                }
                iv_addsku_jptj.setImageResource(jptj_recommend ? R.drawable.ok_code : R.drawable.cancel_code);
                break;
            case R.id.tv_addsku_save:
                isSave = "n";
                saveSku();
                break;
            case R.id.tv_addsku_saveandstore:
                isSave = "y";
                saveSku();
                break;
            case R.id.title_btn_left:
                finish();
                break;
            case R.id.header_bar_photo_back:
                hideViewPager();
                break;
            case R.id.parent:
                // pop and ll_popup are assigned in showPopwindow, so these popup cases arrive only
                // after it has run.
                pop.dismiss();
                ll_popup.clearAnimation();
                break;

            case R.id.item_popupwindows_Photo:
                Intent intent = new Intent();
                // CHOOSE_PIC_TARGET is 5 when the request came from the icon grid's add cell and 6 when it
                // came from the detail grid's. The album is chosen from it before it is reset to 0
                // below.
                if (SourceConstant.CHOOSE_PIC_TARGET == 5) {
                    intent.setClass(this, LocalAlbum.class);
                } else {
                    intent.setClass(this, LocalAlbumSku.class);
                }
                startActivity(intent);
                SourceConstant.CHOOSE_PIC_TARGET = 0;
                pop.dismiss();
                ll_popup.clearAnimation();
                break;
            case R.id.item_popupwindows_cancel:
                pop.dismiss();
                ll_popup.clearAnimation();
                break;
            default:
                break;

        }
    }


    /**
     * Icon for the is_recommend toggle: ok_code when on, cancel_code when off.
     */
    private void setRecommend(boolean flag) {
        iv_addsku_manager.setImageResource(flag ? R.drawable.ok_code : R.drawable.cancel_code);
    }

    /**
     * Opens the camera at once when the permission is held; otherwise asks for it with request
     * code 100, and the listener opens the camera when that code comes back granted.
     */
    private void checkCamera() {
        if (AndPermission.hasPermission(this, Manifest.permission.CAMERA)) {
            callCamera();
        } else {
            AndPermission.with(this)
                    .requestCode(100)
                    .permission(Manifest.permission.CAMERA)
                    .send();
            LogUtil.e("====","====发送了权限检查");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to AndPermission, which reports it to listener.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }

    /**
     * Permission callback: only request code 100 leads to callCamera; after a denial the camera
     * stays closed and nothing is shown.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            if (requestCode == 100) {
                callCamera();
            }
        }
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {

        }
    };


    /**
     * Absolute path of the file the camera was told to write; onActivityResult decodes it, and it
     * survives recreation through the saved instance state.
     */
    String mCurrentPhotoPath;
    private void callCamera() {
        //创建一个file，用来存储拍照后的图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "/aiyum/sjb/");
        // mkdirs creates the whole /aiyum/sjb/ chain under external storage when it is absent.
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // Names the file after the current epoch milliseconds, so each shot normally gets a new
        // name; an existing file with that name is deleted and recreated empty below.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String fileName = timeStamp + ".jpg";
        File outputImage = new File(appDir, fileName);

        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            // An IOException here is only printed; the path and URI are still set, and the camera
            // is still asked to write there.
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mCurrentPhotoPath = outputImage.getAbsolutePath();
        imgUri = Uri.fromFile(outputImage);
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes its image to this file URI, which is why the result
        // is read from mCurrentPhotoPath and not from the returned intent.
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);

        // Launches only when some activity handles ACTION_IMAGE_CAPTURE; otherwise nothing opens,
        // but the popup is still dismissed below.
        if (openCameraIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(openCameraIntent, TAKE_PICTURE);
        }
        pop.dismiss();
        ll_popup.clearAnimation();
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast: name, at least one
     * main image, price, stock, then category. For example, a price of ".5" is stopped by the
     * leading-dot check, while "0.5" passes on to the stock check.
     */
    private void saveSku() {
        mSkuName = et_addsku_name.getText().toString().trim();
        mSkuPrice = et_addsku_price.getText().toString().trim();
        mSkuStore = et_addsku_store.getText().toString().trim();

        if (StringUtils.isEmpty(mSkuName)) {
            ToastUtil.MyToast(this, R.string.sku_skuname_null_code);
        } else if (LocalImageHelper.getInstance().getCheckedItems().size() <= 0) {
            ToastUtil.MyToast(this, R.string.sku_skuicon_null_code);
        } else if (StringUtils.isEmpty(mSkuPrice) || mSkuPrice.startsWith(".")) {
            ToastUtil.MyToast(this, R.string.sku_skuprice_null_code);
        } else if (StringUtils.isEmpty(mSkuStore)) {
            ToastUtil.MyToast(this, R.string.sku_skustore_null_code);
        } else if (StringUtils.isEmpty(CategoryCode)) {
            ToastUtil.MyToast(this, R.string.sku_sku_category_null_code);
        } else {

            // Encodes the main images off the main thread, joins them with StringUtils.format and
            // posts the result as what 1; the handler then calls commit on the main thread.
            new Thread() {
                @Override
                public void run() {
                    String bitmaps[] = new String[LocalImageHelper.getInstance().getCheckedItems().size()];
                    for (int i = 0; i < LocalImageHelper.getInstance().getCheckedItems().size(); i++) {
                        LocalImageHelper.LocalFile localFile = LocalImageHelper.getInstance().getCheckedItems().get(i);
                        bitmaps[i] = BitmapUtil.bitmapToBase64(localFile.getBitmap());
                    }
                    Message message = new Message();
                    message.obj = StringUtils.format(bitmaps);
                    message.what = 1;
                    handler.sendMessage(message);//将Message对象发送出去
                }
            }.start();

            // Detail images are encoded here on the main thread, so bitmapSkuString is already set
            // before saveSku returns, and therefore before the what 1 message can be handled on
            // this same thread.
            if (LocalImageHelperSkuDetail.getInstance().getCheckedItems().size() > 0) {
                String[] bitmaps = new String[LocalImageHelperSkuDetail.getInstance().getCheckedItems().size()];
                for (int i = 0; i < LocalImageHelperSkuDetail.getInstance().getCheckedItems().size(); i++) {
                    LocalImageHelperSkuDetail.LocalFile localFile = LocalImageHelperSkuDetail.getInstance().getCheckedItems().get(i);
                    bitmaps[i] = BitmapUtil.bitmapToBase64(localFile.getBitmap());
                }
                bitmapSkuString = StringUtils.format(bitmaps);
            }

            // Encodes the detail list again on a worker thread and posts it with what 2.
            new Thread() {
                @Override
                public void run() {
                    String[] bitmaps = new String[LocalImageHelperSkuDetail.getInstance().getCheckedItems().size()];
                    for (int i = 0; i < LocalImageHelperSkuDetail.getInstance().getCheckedItems().size(); i++) {
                        LocalImageHelperSkuDetail.LocalFile localFile = LocalImageHelperSkuDetail.getInstance().getCheckedItems().get(i);
                        bitmaps[i] = BitmapUtil.bitmapToBase64(localFile.getBitmap());
                    }
                    Message message = new Message();
                    message.obj = StringUtils.format(bitmaps);
                    message.what = 2;
                    handler.sendMessage(message);//将Message对象发送出去
                }
            }.start();
        }
    }


    /**
     * Created on the main thread, so handleMessage runs there and may touch views and start the
     * request.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String bitmapStrings = (String) msg.obj;
                    // Only a non-empty joined string of main images reaches commit; otherwise the
                    // missing-image toast is shown.
                    if (!"".equals(bitmapStrings) && bitmapStrings != null) {
                        commit(bitmapStrings, bitmapSkuString);
                    } else {
                        ToastUtil.MyToast(SkuAddActivity.this, R.string.sku_skuicon_null_code);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sends the add request; the three toggles become "y" or "n" here, and isSave carries
     * whichever save button was pressed.
     */
    public void commit(String bitmapStrings, String bitmapSkuStrings) {
        AlbeVanApi.getSkuAdd(storeSid, mSkuName, mSkuPrice, mSkuStore, CategoryCode, bitmapStrings, bitmapSkuStrings,
                is_recommend ? "y" : "n", cxzq_recommend ? "y" : "n", jptj_recommend ? "y" : "n", isSave, mDataCallback);
    }


    /**
     * Both image helpers are initialised and their checked lists emptied, so a new add screen
     * starts with no main or detail images even though the lists live in shared instances.
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_addsku);
        //继承相册插件的方法,都需要调用
        LocalImageHelper.init(this);
        LocalImageHelperSkuDetail.init(this);
        mStoreSid = SharedPreferencesUtils.getString(this, "storeSid", "");
        LocalImageHelper.getInstance().getCheckedItems().clear();
        LocalImageHelperSkuDetail.getInstance().getCheckedItems().clear();
        // Price input filter, attached to et_addsku_price in initListener.
        filters = new InputFilter []{ new EditInputFilter()};
    }

    @Override
    protected void initView() {
        mBackView = (ImageView) findViewById(R.id.header_bar_photo_back);
        mCountView = (TextView) findViewById(R.id.header_bar_photo_count);
        vp_addsku_pager = (AlbumViewPager) findViewById(R.id.vp_addsku_pager);
        vp_addsku_pager_detail = (AlbumSkuDetailViewPager) findViewById(R.id.vp_addsku_pager_detail);
        fl_addsku_pager = findViewById(R.id.fl_addsku_pager);
        ll_addsku_main = findViewById(R.id.ll_addsku_main);
        rel_category_btn = (RelativeLayout) findViewById(R.id.rel_category_btn);
        //图片显示
        ll_editsku_icon = (LinearLayout) findViewById(R.id.ll_editsku_icon);
        title_btn_left = (ImageView) findViewById(R.id.title_btn_left);
        title_textview = (TextView) findViewById(R.id.title_textview);
        tv_addsku_category_btn = (TextView) findViewById(R.id.tv_addsku_category_btn);
        tv_addsku_save = (TextView) findViewById(R.id.tv_addsku_save);
        tv_addsku_saveandstore = (TextView) findViewById(R.id.tv_addsku_saveandstore);
        et_addsku_name = (EditText) findViewById(R.id.et_addsku_name);
        et_addsku_price = (EditText) findViewById(R.id.et_addsku_price);
        et_addsku_store = (EditText) findViewById(R.id.et_addsku_store);
        iv_addsku_manager = (ImageView) findViewById(R.id.iv_addsku_manager);
        iv_addsku_cxzq = (ImageView) findViewById(R.id.iv_addsku_cxzq);
        iv_addsku_jptj = (ImageView) findViewById(R.id.iv_addsku_jptj);
        gv_addsku_icon = (MyScrollGridView) findViewById(R.id.gv_addsku_icon);
        gv_addsku_icon.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Both grids read the helpers' checked lists, so they need notifyDataSetChanged after a
        // list changes, as done in onRestart and onResume.
        adapter = new GridAdapter(SkuAddActivity.this);
        gv_addsku_icon.setAdapter(adapter);

        gv_addsku_detail_pic = (MyScrollGridView) findViewById(R.id.gv_addsku_detail_pic);
        gv_addsku_detail_pic.setSelector(new ColorDrawable(Color.TRANSPARENT));
        skuDetailAdapter = new SkuDetailGridAdapter(SkuAddActivity.this);
        gv_addsku_detail_pic.setAdapter(skuDetailAdapter);

        // storeSid, read with a null default, is the value sent with the category and add
        // requests.
        storeSid = SharedPreferencesUtils.getString(this, "storeSid", null);
        pwOptions = new OptionsPopupWindow(SkuAddActivity.this);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void initListener() {
        title_btn_left.setOnClickListener(this);
        rel_category_btn.setOnClickListener(this);
        tv_addsku_save.setOnClickListener(this);
        tv_addsku_saveandstore.setOnClickListener(this);
        iv_addsku_manager.setOnClickListener(this);
        iv_addsku_cxzq.setOnClickListener(this);
        iv_addsku_jptj.setOnClickListener(this);
        et_addsku_name.setOnEditorActionListener(this);
        et_addsku_price.setOnEditorActionListener(this);
        et_addsku_store.setOnEditorActionListener(this);
        mBackView.setOnClickListener(this);
        vp_addsku_pager.setOnSingleTapListener(this);
        vp_addsku_pager.setOnPageChangeListener(pageChangeListener);
        vp_addsku_pager_detail.setOnSingleTapListener(this);
        vp_addsku_pager_detail.setOnPageChangeListener(pageSkuChangeListener);
        gv_addsku_icon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add cell sits after the last thumbnail: with three images, positions 0 to 2
                // open the preview and position 3 opens the picker popup, tagged with target 5 for
                // the main list.
                if (position == LocalImageHelper.getInstance().getCheckedItems().size()) {
                    // Closes the soft keyboard before the popup appears at the bottom.
                    imm.hideSoftInputFromWindow(getWindow().getDecorView()
                            .getWindowToken(), 0);
                    SourceConstant.CHOOSE_PIC_TARGET = 5;
                    showPopwindow();
                } else {
                    //点击缩略图预览
                    showViewPager(position);
                }
            }
        });

        gv_addsku_detail_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same layout for the detail grid; its add cell tags the request with target 6.
                if (position == LocalImageHelperSkuDetail.getInstance().getCheckedItems().size()) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView()
                            .getWindowToken(), 0);
                    SourceConstant.CHOOSE_PIC_TARGET = 6;
                    showPopwindow();
                } else {
                    //点击缩略图预览
                    showSkuDetailViewPager(position);
                }
            }
        });

        et_addsku_price.setFilters(filters);
    }

    /**
     * Shows the detail-image preview full screen. It hides the form and the main pager, sets a
     * fresh adapter over the current detail list and starts at the tapped image. The counter reads
     * position+1 over the count, for example "2/4" for the second of four.
     */
    private void showSkuDetailViewPager(int position) {

        fl_addsku_pager.setVisibility(View.VISIBLE);
        vp_addsku_pager_detail.setVisibility(View.VISIBLE);
        vp_addsku_pager.setVisibility(View.GONE);
        ll_addsku_main.setVisibility(View.GONE);
        vp_addsku_pager_detail.setAdapter(vp_addsku_pager_detail.new LocalSkuViewPagerAdapter(
                LocalImageHelperSkuDetail.getInstance().getCheckedItems()));
        vp_addsku_pager_detail.setCurrentItem(position);
        mCountView.setText((position + 1) + "/"
                + LocalImageHelperSkuDetail.getInstance().getCheckedItems().size());
        // Grows from 90% to full size around the pager centre while fading in from alpha 0.1 to 1,
        // both over 200 ms.
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation sAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
                fl_addsku_pager.getWidth() / 2,
                fl_addsku_pager.getHeight() / 2);
        sAnimation.setDuration(200);
        animationSet.addAnimation(sAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(200);
        animationSet.addAnimation(alphaAnimation);
        fl_addsku_pager.startAnimation(animationSet);
    }

    /**
     * Main-image counterpart of showSkuDetailViewPager, reading LocalImageHelper's checked list
     * instead.
     */
    private void showViewPager(int position) {

        fl_addsku_pager.setVisibility(View.VISIBLE);
        vp_addsku_pager.setVisibility(View.VISIBLE);
        vp_addsku_pager_detail.setVisibility(View.GONE);
        ll_addsku_main.setVisibility(View.GONE);
        vp_addsku_pager.setAdapter(vp_addsku_pager.new LocalViewPagerAdapter(
                LocalImageHelper.getInstance().getCheckedItems()));
        vp_addsku_pager.setCurrentItem(position);
        mCountView.setText((position + 1) + "/"
                + LocalImageHelper.getInstance().getCheckedItems().size());
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation sAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
                fl_addsku_pager.getWidth() / 2,
                fl_addsku_pager.getHeight() / 2);
        sAnimation.setDuration(200);
        animationSet.addAnimation(sAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(200);
        animationSet.addAnimation(alphaAnimation);
        fl_addsku_pager.startAnimation(animationSet);
    }

    /**
     * Returns from either preview to the form; used by the header back button, a single tap on an
     * image and the back key.
     */
    private void hideViewPager() {
        fl_addsku_pager.setVisibility(View.GONE);
        ll_addsku_main.setVisibility(View.VISIBLE);
        AnimationSet animationSet = new AnimationSet(true);
        // Reverse of the open animation: shrinks to 90% and fades to alpha 0 over 200 ms.
        ScaleAnimation sAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
                fl_addsku_pager.getWidth() / 2,
                fl_addsku_pager.getHeight() / 2);
        sAnimation.setDuration(200);
        animationSet.addAnimation(sAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(200);
        animationSet.addAnimation(alphaAnimation);
        fl_addsku_pager.startAnimation(animationSet);
    }


    @Override
    public void onBackPressed() {
        // Back closes an open preview first; only when no preview is open does it leave the
        // screen.
        if (fl_addsku_pager.getVisibility() == View.VISIBLE) {
            hideViewPager();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds a new popup on every call and stores it and its ll_popup in fields, which the dismiss
     * paths in onClickEvent and callCamera use.
     */
    private void showPopwindow() {
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        pop = new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that the focusable, outside-touchable popup can be
        // dismissed by touching outside it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        view.findViewById(R.id.parent).setOnClickListener(this);
        // The camera item goes through checkCamera so the permission is checked first; the other
        // items route to onClickEvent.
        view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCamera();
            }
        });
        view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(this);
        view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(this);
        // Anchored to the bottom of the form's window and centred horizontally.
        pop.showAtLocation(ll_addsku_main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    @Override
    protected void processLogic() {
        title_btn_left.setBackgroundResource(R.drawable.btn_back);
        title_textview.setText("添加新商品");
        getAllCategory();
    }

    private void getAllCategory() {
        AlbeVanApi.getCategoryList(storeSid, mDataCallback);
    }


    @Override
    protected void processData(String json, RequestVo reqVo) {
        // Matches on the request path string, so these cases must stay equal to the paths
        // AlbeVanApi uses.
        switch (reqVo.requestUrl) {
            // Add succeeded: show a toast, open the product list and close this screen.
            case "sku/addSkuAndIsUp?":
                ToastUtil.MyToast(SkuAddActivity.this, isSave == "n" ? "商品添加成功！" : "商品上架成功");
                startActivity(new Intent(SkuAddActivity.this, SkuListActivity.class));
                finish();
                break;
            case "category/findAllCategory?":
                // Drops the first and last characters; for a reply of "[]" the inner text is
                // empty, so the picker is not built for an empty tree.
                String subString = json.substring(1, json.length() - 1);
                if (!StringUtils.isEmpty(subString)) {
                    setCategory(json);
                }
                break;
        }
    }

    @Override
    protected void processMsg(String errMsg, RequestVo reqVo) {
    }

    private JsonElement json;

    /**
     * Parses a three-level JSON array into ProvinceModel, CityModel and DistrictModel lists, then
     * fills the picker columns. First- and second-level nodes need name, code and child;
     * third-level nodes need name and code.
     */
    private void setCategory(String data) {
        JsonParser jsonParser = new JsonParser();
        json = jsonParser.parse(data);
        JsonArray mArray = json.getAsJsonArray();
        provinceList = new ArrayList<>();
        for (int i = 0; i < mArray.size(); i++) {
            JsonElement element = mArray.get(i);
            String name = element.getAsJsonObject().get("name").getAsString();
            String code = element.getAsJsonObject().get("code").getAsString();
            // A fresh city list for each first-level node keeps each node's children separate.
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
        initCategoryData();
    }

    /**
     * Copies provinceList into the three parallel option lists by index. It then hands the first
     * two levels to the picker, starting at the first entry of each column.
     */
    private void initCategoryData() {
        LogUtil.e("", "进了设置数据的方法");
        for (int i = 0; i < provinceList.size(); i++) { // 遍历一级栏目
            options1Items.add(new DistrictModel(provinceList.get(i).getName(), provinceList.get(i).getCode()));
        }
        //二级栏目
        for (int i = 0; i < provinceList.size(); i++) {
            ArrayList<DistrictModel> options2Items_01 = new ArrayList<>();
            for (int j = 0; j < provinceList.get(i).getCityList().size(); j++) {
                options2Items_01.add(new DistrictModel(provinceList.get(i).getCityList().get(j).getName(),
                        provinceList.get(i).getCityList().get(j).getCode()));
            }
            options2Items.add(options2Items_01);
        }

        //三级栏目
        for (int i = 0; i < provinceList.size(); i++) { // 遍历一级栏目
            ArrayList<ArrayList<DistrictModel>> options3Items_01 = new ArrayList<>();
            for (int j = 0; j < provinceList.get(i).getCityList().size(); j++) { // 遍历二级栏目
                ArrayList<DistrictModel> options3Items_01_01 = new ArrayList<>();
                for (int k = 0; k < provinceList.get(i).getCityList().get(j).getDistrictList().size(); k++) { // 遍历三级栏目
                    options3Items_01_01.add(new DistrictModel(provinceList.get(i).getCityList().get(j).getDistrictList().get(k).getName(),
                            provinceList.get(i).getCityList().get(j).getDistrictList().get(k).getCode()));
                }
                options3Items_01.add(options3Items_01_01);
            }
            options3Items.add(options3Items_01);
        }
        pwOptions.setPicker(options1Items, options2Items, null, true);
        //设置每个单位的名称
        pwOptions.setLabels("", "", "");
        pwOptions.setSelectOptions(0, 0, 0);
        pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            private String typeName1, typeName2, typeName3;
            private String typeCode1, typeCode2, typeCode3;

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                typeName1 = options1Items.get(options1).getName();
                typeCode1 = options1Items.get(options1).getCode();
                // Only the second level decides the category: its code becomes CategoryCode and
                // its name is shown. If the chosen first-level entry has no children, for example
                // options1 2 with an empty list at options2Items.get(2), both values are null. The
                // toast then asks for a second-level category, and CategoryCode keeps its old
                // value.
                typeCode2 = options2Items.get(options1).isEmpty() ? null : options2Items.get(options1).get(option2).getCode();
                typeName2 = options2Items.get(options1).isEmpty() ? null : options2Items.get(options1).get(option2).getName();
                //显示选中的二级分类
                if (!"".equals(typeName2) && typeName2 != null && !"".equals(typeCode2) && typeCode2 != null) {
                    tv_addsku_category_btn.setText(typeName2);
                    CategoryCode = typeCode2;
                } else {
                    ToastUtil.MyToast(SkuAddActivity.this, "请先添加二级分类");
                }
            }
        });
    }

    /**
     * Returning false lets the default editor action of the three text fields proceed.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        // Keeps the header counter in step while swiping: page index 1 of 5 shows "2/5", and "0/0"
        // appears when no adapter is set.
        public void onPageSelected(int position) {

            if (vp_addsku_pager.getAdapter() != null) {
                String text = (position + 1) + "/"
                        + vp_addsku_pager.getAdapter().getCount();
                mCountView.setText(text);
            } else {
                mCountView.setText("0/0");
            }
        }
    };

    /**
     * Same counter logic for the detail-image pager.
     */
    private ViewPager.OnPageChangeListener pageSkuChangeListener = new ViewPager.OnPageChangeListener() {

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int position) {

            if (vp_addsku_pager_detail.getAdapter() != null) {
                String text = (position + 1) + "/"
                        + vp_addsku_pager_detail.getAdapter().getCount();
                mCountView.setText(text);
            } else {
                mCountView.setText("0/0");
            }
        }
    };


    /**
     * Handles the camera result only. Either list accepts the photo while it holds fewer than 11
     * items, so it can grow to 11 at most. The file at mCurrentPhotoPath is decoded with
     * Bimp.getimage and added with its file URI; a result other than RESULT_OK adds nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Both image lists take camera results. Which one is used depends on CHOOSE_PIC_TARGET, set when
            // the add cell was tapped.
            case TAKE_PICTURE:
                if (SourceConstant.CHOOSE_PIC_TARGET == 5) {
                    if (LocalImageHelper.getInstance().getCheckedItems().size() < 11 && resultCode == RESULT_OK) {
                        Bitmap bitmap = Bimp.getimage(mCurrentPhotoPath);
                        File file = new File(mCurrentPhotoPath);
                        // A missing file means no picture was written, so the failure toast is
                        // shown.
                        if (file.exists()) {
                            Uri imageUri = Uri.fromFile(file);
                            LocalImageHelper.LocalFile localFile = new LocalImageHelper.LocalFile();
                            localFile.setBitmap(bitmap);
                            localFile.setOriginalUri(imageUri.toString());
                            LogUtil.e("照片的数据为——=", localFile.toString());
                            LocalImageHelper.getInstance().getCheckedItems().add(localFile);
                        } else {
                            Toast.makeText(SkuAddActivity.this, "图片获取失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    if (LocalImageHelperSkuDetail.getInstance().getCheckedItems().size() < 11 && resultCode == RESULT_OK) {

                        Bitmap bitmap = Bimp.getimage(mCurrentPhotoPath);
                        File file = new File(mCurrentPhotoPath);
                        if (file.exists()) {
                            Uri imageUri = Uri.fromFile(file);
                            LocalImageHelperSkuDetail.LocalFile localFile = new LocalImageHelperSkuDetail.LocalFile();
                            localFile.setBitmap(bitmap);
                            localFile.setOriginalUri(imageUri.toString());
                            LogUtil.e("详情照片的数据为——=", localFile.toString());
                            LocalImageHelperSkuDetail.getInstance().getCheckedItems().add(localFile);
                        } else {
                            Toast.makeText(SkuAddActivity.this, "图片获取失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Cleared after every camera result, whatever the outcome, so the next add-cell
                // tap must set the target again.
                SourceConstant.CHOOSE_PIC_TARGET = 0;
                break;
        }
    }

    /**
     * A single tap on a preview image closes the preview.
     */
    @Override
    public void onSingleTap() {
        hideViewPager();
    }


    /**
     * The camera may outlast this screen; the path it writes to comes back with the new one.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the photo path so a camera result arriving after recreation can still find its
        // file.
        mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
    }

    @Override
    protected void onDestroy() {
        ll_editsku_icon.removeAllViews();
        // Empties the shared Bimp.tempSelectBitmap list when this screen is destroyed.
        Bimp.tempSelectBitmap.clear();
        LogUtil.e("验证添加商品是否走了ondestory方法--------", "临时集合的大小" + Bimp.tempSelectBitmap.size());
        super.onDestroy();
    }

    /**
     * The grids are refreshed on return because their lists can change while another screen is on
     * top.
     */
    protected void onRestart() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (skuDetailAdapter != null) {
            skuDetailAdapter.notifyDataSetChanged();
        }
        super.onRestart();
    }

    @Override
    protected void onResume() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        LogUtil.e("临时相册的大小为：-------", "" + LocalImageHelper.getInstance().getCheckedItems().size());
        if (skuDetailAdapter != null) {
            skuDetailAdapter.notifyDataSetChanged();
        }
        LogUtil.e("临时相册的大小为：-------", "" + LocalImageHelperSkuDetail.getInstance().getCheckedItems().size());
        super.onResume();
    }
}
