/*
 * Collects the second step of a store application: owner and store details, an area from a
 * three-level picker, a store type, a password entered twice and three photos. It sends these with
 * the login name and SMS code carried in from the previous step. processLogic requests the area
 * tree and store types; their replies fill areas and shopTypes in processData, and until then the
 * picker and dialog only ask the user to wait. Each photo returns through onActivityResult and is
 * kept as Base64 text for submit. A successful submit clears the activity stack and opens the
 * splash screen.
 */
package org.albevan.aiyumen.merchant.logic.loginregister.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.http.AlbeVanApi;
import org.albevan.aiyumen.merchant.common.utils.imageutil.BitmapUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.AppManager;
import org.albevan.aiyumen.merchant.common.utils.systemutil.JsonUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.StringUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.ToastUtil;
import org.albevan.aiyumen.merchant.logic.loading.activity.SplashActivity;
import org.albevan.aiyumen.merchant.logic.setting.model.ShopBelongType;
import org.albevan.aiyumen.merchant.logic.sku.typemanager.model.CityModel;
import org.albevan.aiyumen.merchant.logic.sku.typemanager.model.DistrictModel;
import org.albevan.aiyumen.merchant.logic.sku.typemanager.model.ProvinceModel;
import org.albevan.aiyumen.merchant.logic.sku.weight.OptionsPopupWindow;

/**
 * 功能描述：申请开店 第二步，完善店铺信息
 */
public class PerfectInfoActivity extends BaseActivity {

    /**
     * Request codes for the three image pickers; onActivityResult uses them to tell which slot a
     * returned photo fills.
     */
    private static final int REQUEST_LICENSE = 1, REQUEST_IDENTITY = 2, REQUEST_BEVERAGE = 3;

    private ImageView title_btn_left;
    private TextView title_textview;
    private EditText et_perfect_name, et_perfect_phone, et_perfect_address, et_perfect_pwd, et_perfect_affirm_pwd;
    private TextView tv_perfect_area, tv_perfect_type;
    private ImageView iv_perfect_license, iv_perfect_identity, iv_perfect_beverage;
    private Button btn_perfect_submit;

    /**
     * Extras from the previous step, read once in initLayout and passed unchanged to
     * getPerfectInfo on submit.
     */
    private String loginName, smsCode, smsCodeBindingKey;
    /**
     * Codes set by the area picker and the type dialog. The three area codes are always written
     * together, so submit tests only countryCode to know an area was chosen. storeType holds the
     * category code, while the view shows the name.
     */
    private String provinceCode, cityCode, countryCode, storeType;
    /**
     * Base64 text of each chosen photo, null until a pick decodes; submit treats null as not
     * uploaded.
     */
    private String businessLicense, identityCard, beverageLicense;
    /**
     * Filled from the replies to the two requests made in processLogic; null before they arrive.
     */
    private List<ProvinceModel> areas;
    private List<ShopBelongType> shopTypes;

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.title_btn_left:
                finish();
                break;
            case R.id.tv_perfect_area:
                showAreaPicker();
                break;
            case R.id.tv_perfect_type:
                showTypeDialog();
                break;
            case R.id.iv_perfect_license:
                pickImage(REQUEST_LICENSE);
                break;
            case R.id.iv_perfect_identity:
                pickImage(REQUEST_IDENTITY);
                break;
            case R.id.iv_perfect_beverage:
                pickImage(REQUEST_BEVERAGE);
                break;
            case R.id.btn_perfect_submit:
                submit();
                break;
        }
    }

    @Override
    protected void initLayout() {
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_perfect_info);
        loginName = getIntent().getStringExtra("loginName");
        smsCode = getIntent().getStringExtra("smsCode");
        smsCodeBindingKey = getIntent().getStringExtra("smsCodeBindingKey");
    }

    @Override
    protected void initView() {
        title_btn_left = (ImageView) findViewById(R.id.title_btn_left);
        title_textview = (TextView) findViewById(R.id.title_textview);
        et_perfect_name = (EditText) findViewById(R.id.et_perfect_name);
        et_perfect_phone = (EditText) findViewById(R.id.et_perfect_phone);
        et_perfect_address = (EditText) findViewById(R.id.et_perfect_address);
        et_perfect_pwd = (EditText) findViewById(R.id.et_perfect_pwd);
        et_perfect_affirm_pwd = (EditText) findViewById(R.id.et_perfect_affirm_pwd);
        tv_perfect_area = (TextView) findViewById(R.id.tv_perfect_area);
        tv_perfect_type = (TextView) findViewById(R.id.tv_perfect_type);
        iv_perfect_license = (ImageView) findViewById(R.id.iv_perfect_license);
        iv_perfect_identity = (ImageView) findViewById(R.id.iv_perfect_identity);
        iv_perfect_beverage = (ImageView) findViewById(R.id.iv_perfect_beverage);
        btn_perfect_submit = (Button) findViewById(R.id.btn_perfect_submit);
    }

    @Override
    protected void initListener() {
        title_btn_left.setOnClickListener(this);
        tv_perfect_area.setOnClickListener(this);
        tv_perfect_type.setOnClickListener(this);
        iv_perfect_license.setOnClickListener(this);
        iv_perfect_identity.setOnClickListener(this);
        iv_perfect_beverage.setOnClickListener(this);
        btn_perfect_submit.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        title_btn_left.setBackgroundResource(R.drawable.btn_back);
        title_textview.setText("完善店铺信息");
        // Both requests go out at once with the shared callback. processData tells their replies
        // apart by requestUrl, so they may arrive in either order.
        AlbeVanApi.getAreaList(mDataCallback);
        AlbeVanApi.getShopBelongType(mDataCallback);
    }

    private void showAreaPicker() {
        // Guards against a tap before the area list has arrived, or after it came back empty.
        if (areas == null || areas.isEmpty()) {
            ToastUtil.MyToast(this, "正在获取地区，请稍候");
            return;
        }
        // Flattens the tree into the three parallel lists the picker takes: index i is a province,
        // cities.get(i) holds its cities, and counties.get(i).get(j) holds the districts of city
        // j. Example: one province with two cities, the first having three districts, gives
        // provinces of size 1, cities.get(0) of size 2 and counties.get(0).get(0) of size 3.
        final ArrayList<DistrictModel> provinces = new ArrayList<DistrictModel>();
        final ArrayList<ArrayList<DistrictModel>> cities = new ArrayList<ArrayList<DistrictModel>>();
        final ArrayList<ArrayList<ArrayList<DistrictModel>>> counties = new ArrayList<ArrayList<ArrayList<DistrictModel>>>();
        for (ProvinceModel province : areas) {
            provinces.add(new DistrictModel(province.getName(), province.getCode()));
            ArrayList<DistrictModel> cityItems = new ArrayList<DistrictModel>();
            ArrayList<ArrayList<DistrictModel>> countyGroups = new ArrayList<ArrayList<DistrictModel>>();
            for (CityModel city : province.getCityList()) {
                cityItems.add(new DistrictModel(city.getName(), city.getCode()));
                // Wrapping the districts in a new ArrayList gives the picker the nested ArrayList
                // type it takes.
                countyGroups.add(new ArrayList<DistrictModel>(city.getDistrictList()));
            }
            cities.add(cityItems);
            counties.add(countyGroups);
        }
        OptionsPopupWindow picker = new OptionsPopupWindow(this);
        picker.setPicker(provinces, cities, counties, true);
        picker.setLabels("", "", "");
        // Opens on the first province, its first city and that city's first district.
        picker.setSelectOptions(0, 0, 0);
        picker.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // A province without cities or a city without districts leaves no full selection,
                // so the pick is ignored and any earlier area stays.
                if (cities.get(options1).isEmpty() || counties.get(options1).get(option2).isEmpty()) {
                    return;
                }
                DistrictModel province = provinces.get(options1);
                DistrictModel city = cities.get(options1).get(option2);
                DistrictModel county = counties.get(options1).get(option2).get(options3);
                provinceCode = province.getCode();
                cityCode = city.getCode();
                countryCode = county.getCode();
                tv_perfect_area.setText(province.getName() + " " + city.getName() + " " + county.getName());
            }
        });
        // Anchored to the submit button's window and shown at the bottom of the screen.
        picker.showAtLocation(btn_perfect_submit, Gravity.BOTTOM, 0, 0);
    }

    private void showTypeDialog() {
        if (shopTypes == null || shopTypes.isEmpty()) {
            ToastUtil.MyToast(this, "正在获取店铺类型，请稍候");
            return;
        }
        // names is built in the same order as shopTypes, so the index the dialog returns selects
        // the matching type.
        String[] names = new String[shopTypes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = shopTypes.get(i).storeCategoryName;
        }
        new AlertDialog.Builder(this).setTitle("店铺类型").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                storeType = shopTypes.get(which).storeCategoryCode;
                tv_perfect_type.setText(shopTypes.get(which).storeCategoryName);
            }
        }).show();
    }

    private void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Accepts any image type; the result comes back to onActivityResult under the given
        // request code.
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a content URI, changes nothing, so an earlier photo
        // stays.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap;
        try {
            // Decodes the full image through the content resolver. Any error while opening or
            // reading ends as a null bitmap and the same failure toast.
            InputStream in = getContentResolver().openInputStream(data.getData());
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            bitmap = null;
        }
        if (bitmap == null) {
            ToastUtil.MyToast(this, "图片读取失败");
            return;
        }
        // submit sends the Base64 text; the bitmap itself is only shown as a preview in the
        // matching slot.
        String base64 = BitmapUtil.bitmapToBase64(bitmap);
        switch (requestCode) {
            case REQUEST_LICENSE:
                businessLicense = base64;
                iv_perfect_license.setImageBitmap(bitmap);
                break;
            case REQUEST_IDENTITY:
                identityCard = base64;
                iv_perfect_identity.setImageBitmap(bitmap);
                break;
            case REQUEST_BEVERAGE:
                beverageLicense = base64;
                iv_perfect_beverage.setImageBitmap(bitmap);
                break;
        }
    }

    private void submit() {
        String name = et_perfect_name.getText().toString().trim();
        String phone = et_perfect_phone.getText().toString().trim();
        String address = et_perfect_address.getText().toString().trim();
        String password = et_perfect_pwd.getText().toString().trim();
        String affirmPassword = et_perfect_affirm_pwd.getText().toString().trim();
        // Checks run in this order, and only the first failing one shows its message; the request
        // goes out only when all of them pass.
        if (StringUtils.isEmpty(name)) {
            ToastUtil.MyToast(this, "请输入店主姓名");
        } else if (StringUtils.isEmpty(phone)) {
            ToastUtil.MyToast(this, "请输入店铺电话");
        } else if (StringUtils.isEmpty(countryCode)) {
            ToastUtil.MyToast(this, "请选择所在地区");
        } else if (StringUtils.isEmpty(address)) {
            ToastUtil.MyToast(this, "请输入详细地址");
        } else if (password.length() < 6) {
            ToastUtil.MyToast(this, R.string.register_pwd_way);
        } else if (!password.equals(affirmPassword)) {
            ToastUtil.MyToast(this, "两次输入的密码不一致");
        } else if (StringUtils.isEmpty(storeType)) {
            ToastUtil.MyToast(this, "请选择店铺类型");
        } else if (businessLicense == null) {
            ToastUtil.MyToast(this, "请上传营业执照");
        } else if (identityCard == null) {
            ToastUtil.MyToast(this, "请上传身份证照片");
        } else if (beverageLicense == null) {
            ToastUtil.MyToast(this, "请上传食品流通许可证");
        } else {
            // Sends both password fields along with the login name, SMS code and binding key from
            // the previous step.
            AlbeVanApi.getPerfectInfo(loginName, name, phone, address, provinceCode, cityCode, countryCode,
                    password, affirmPassword, businessLicense, identityCard, smsCodeBindingKey, smsCode,
                    beverageLicense, storeType, mDataCallback);
        }
    }

    @Override
    protected void processData(String data, RequestVo reqVo) {
        // Replies are matched by exact requestUrl strings, including the trailing question mark; a
        // reply under any other URL is ignored.
        switch (reqVo.requestUrl) {
            case "storeApply/areaList?":
                areas = JsonUtil.jsonToEntity(data, new TypeToken<List<ProvinceModel>>() {
                });
                break;
            case "storeInfo/categoryList?":
                shopTypes = JsonUtil.jsonToEntity(data, new TypeToken<List<ShopBelongType>>() {
                });
                break;
            case "storeApply/commitApplyInfo?":
                ToastUtil.MyToast(this, "提交成功，请等待审核");
                // Closes the activities AppManager holds, then opens the splash screen and
                // finishes this one, so the applicant starts again from the splash screen.
                AppManager.getInstance().killAllActivity();
                startActivity(new Intent(this, SplashActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void processMsg(String msg, RequestVo reqVo) {
        // A message from any of the three requests is only shown as a toast, with no other
        // handling.
        ToastUtil.MyToast(this, msg);
    }
}
