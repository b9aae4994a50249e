/*
 * A store-information screen that fills its fields from a PersonInfo passed in the launching
 * intent and lets the merchant change the category, opening date and photo. On submit, each field
 * is validated and sent to the store-update API along with the store id read from shared
 * preferences. Server responses come back through processData, keyed by request path: the category
 * list fills typeList for the picker dialog, and a successful update saves the store name and
 * closes the screen with RESULT_OK. A new photo, taken by camera or picked from the album, is held
 * as a Base64 string in imgUrl until submit. The notice line ends in a tappable phrase that opens
 * a dial dialog.
 */
package org.albevan.aiyumen.merchant.logic.setting.activity;

import Decoder.BASE64Encoder;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.adapter.MyAdapter;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.http.AlbeVanApi;
import org.albevan.aiyumen.merchant.common.utils.imageutil.BitmapUtil;
import org.albevan.aiyumen.merchant.common.utils.imageutil.GetPathFromUri4kitkat;
import org.albevan.aiyumen.merchant.common.utils.imageutil.MyImageLoader;
import org.albevan.aiyumen.merchant.common.utils.systemutil.DialUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.JsonUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.StringUtils;
import org.albevan.aiyumen.merchant.common.utils.systemutil.ToastUtil;
import org.albevan.aiyumen.merchant.logic.setting.model.PersonInfo;
import org.albevan.aiyumen.merchant.logic.setting.model.ShopBelongType;
import org.albevan.aiyumen.merchant.logic.sku.weight.OptionsPopupWindow;

public class UserInfoUnEditActivity extends BaseActivity implements TextView.OnEditorActionListener{
    private EditText et_userInfo_storeName;//店铺名称
    private EditText et_userInfo_name;//姓名
    private EditText et_userInfo_phone;//手机号码
    private ImageView iv_perfectInfo_city;
    private Button btn_userInfo_ok;//确定
    private EditText et_userInfo_type;//店铺类型
    private ImageView iv_userInfo_photo;//图片
    private EditText et_userInfo_disc;//店铺简介
    private EditText et_userInfo_area;//街区
    private TextView tv_userInfo_open_time;//开店时间
    private ImageView title_btn_left;
    private TextView title_textView;
    private ArrayList<ShopBelongType> typeList;
    private ListView shopTypes;
    private String mStoreSid;
    private PersonInfo userStoreInfo;
    private TextView tv_userInfo_contact;
    private String typeCode;
    private String imgUrl;
    private OptionsPopupWindow pwOptions;
    private TimePickerView pvTime;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private Button bt_ok;
    private Button bt_no;
    private String storeName;
    private String shopArea;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on these values to tell
     * an album pick from a camera shot.
     */
    private static final int PHOTO_PICTURE = 0;
    private static final int TAKE_PICTURE = 1;
    /**
     * getClickableSpan depends on the phrase "联系客服" being the last four characters of this text,
     * because the span range is measured back from the end.
     */
    private String text = "温馨提示：店铺信息只允许编辑一次，如有变更请联系客服";
    private View imageMenu;
    private TextView tv_photo;
    private TextView tv_album;
    private TextView tv_cancel;
    private PopupWindow mImageMenuWnd;

    /**
     * Builds a new formatter on each call and returns the date as zero-padded year-month-day,
     * which is the form shown in the open-time field and sent on submit.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.title_btn_left:
                finish();
                break;

            case R.id.iv_perfectinfo_city:
                hideSoftKey();
                showShopType();
                break;

            case R.id.btn_userinfo_ok:
                doUpdate();
                break;

            case R.id.iv_setting_shop_photo:
                showPopwindow();
                break;
        }
    }

    /**
     * Reuses the shared builder from initView and replaces its content view, so each call builds a
     * fresh dialog around a new list. typeList is only filled when the category-list response
     * reaches processData.
     */
    private void showShopType() {
        View view=View.inflate(this, R.layout.dialog_shop_type,null);
        shopTypes= (ListView) view.findViewById(R.id.lv_shop_type);
        builder.setView(view);
        AlertDialog showTypeDialog = builder.create();
        showTypeDialog.setCancelable(true);
        showTypeDialog.setCanceledOnTouchOutside(true);
        shopTypes.setAdapter(new ShopBelongTypeAdapter(typeList,this));

        //单击监听
       shopTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Keeps the server code and the displayed name in step; doUpdate rejects the form
                // when either one is empty.
                typeCode = typeList.get(i).storeCategoryCode;
                et_userInfo_type.setText(typeList.get(i).storeCategoryName);
                showTypeDialog.dismiss();
            }
        });
        showTypeDialog.show();
    }

    /**
     * Runs the checks in order and shows only the first failure as a toast, so nothing is sent
     * until every field passes. imgUrl is set only in onActivityResult, so the form fails the
     * photo check unless a new picture was chosen during this visit.
     */
    private void doUpdate() {
        storeName = et_userInfo_storeName.getText().toString().trim();
        String name = et_userInfo_name.getText().toString().trim();
        String phone = et_userInfo_phone.getText().toString().trim();
        String type = et_userInfo_type.getText().toString().trim();
        String shopDisc = et_userInfo_disc.getText().toString().trim();
        String address = et_userInfo_area.getText().toString().trim();
        String openTime = tv_userInfo_open_time.getText().toString().trim();

        if (StringUtils.isEmpty(storeName)) {
            ToastUtil.MyToast(this, "店铺名称不能为空");
        } else if (StringUtils.isEmpty(name)) {
            ToastUtil.MyToast(this, R.string.bank_name_null);
        } else if (StringUtils.isEmpty(phone)) {
            ToastUtil.MyToast(this, R.string.phone_null);
        } else if (StringUtils.isEmpty(type)||StringUtils.isEmpty(typeCode)) {
            ToastUtil.MyToast(this, "请选择您门店的所属分类");
        } else if(StringUtils.isEmpty(imgUrl)){
            ToastUtil.MyToast(this,"请上传店铺图片");
        }else if(StringUtils.isEmpty(shopDisc)){
            ToastUtil.MyToast(this,"请填写店铺描述信息");
        }else if(StringUtils.isEmpty(address)){
            ToastUtil.MyToast(this,"请选择店铺所在地址");
        }else if(StringUtils.isEmpty(openTime)){
            ToastUtil.MyToast(this,"请选择店铺开店时间");
        } else {
            // The field order here follows the parameter order of getUpdateStoreInfo; the result
            // is handled in processData under the updateStoreInfo path.
            AlbeVanApi.getUpdateStoreInfo(mStoreSid,name,phone,openTime,shopDisc,imgUrl,address,storeName,typeCode,mDataCallback);
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_setting_shop_info_unedit);
        // The store id is read once when the layout is set; an empty default is passed through to
        // the update call unchanged.
        mStoreSid = SharedPreferencesUtils.getString(this, "storeSid", "");
    }

    @Override
    protected void initView() {
        et_userInfo_storeName= (EditText) findViewById(R.id.et_setting_shop_name);
        et_userInfo_phone = (EditText) findViewById(R.id.et_setting_shop_phone);
        et_userInfo_name = (EditText) findViewById(R.id.et_setting_shop_people_name);
        et_userInfo_type= (EditText) findViewById(R.id.et_setting_shop_type);
        iv_perfectInfo_city = (ImageView) findViewById(R.id.iv_perfectinfo_city);
        iv_userInfo_photo= (ImageView) findViewById(R.id.iv_setting_shop_photo);
        et_userInfo_disc= (EditText) findViewById(R.id.et_setting_shop_disc);
        et_userInfo_area= (EditText) findViewById(R.id.et_setting_shop_area);
        tv_userInfo_open_time= (TextView) findViewById(R.id.tv_setting_shop_open_time);
        tv_userInfo_contact= (TextView) findViewById(R.id.tv_userinfo_contact);
        btn_userInfo_ok = (Button) findViewById(R.id.btn_userinfo_ok);
        title_btn_left= (ImageView) findViewById(R.id.title_btn_left);
        title_textView= (TextView) findViewById(R.id.title_textview);

        // The builder and the contact dialog are created once here; customerService only shows the
        // dialog and rewires its buttons.
        builder = new AlertDialog.Builder(this);
        View view= View.inflate(this, R.layout.dialog_item, null);
        bt_ok=(Button) view.findViewById(R.id.btn_deldialog_yes) ;
        bt_no=(Button) view.findViewById(R.id.btn_deldialog_no);

        TextView tv_title= (TextView) view.findViewById(R.id.tv_deledialog_text);
        tv_title.setText("是否联系客服\n400-0000-000");
        builder.setView(view);
        dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        initTimePicker();
        // pwOptions is created here but nothing else in this class reads it.
        pwOptions=new OptionsPopupWindow(this);
        initPopWindow();
    }

    private void initTimePicker(){
        // Opens on today's date with year, month and day columns and no wrap-around; each
        // selection is written to the open-time field through getTime.
        pvTime =  new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setTime(new Date());//就显示当前时间
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                tv_userInfo_open_time.setText(getTime(date));
            }
        });
        tv_userInfo_open_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime.show();
            }
        });
    }

    @Override
    protected void initListener() {
        title_btn_left.setOnClickListener(this);
        btn_userInfo_ok.setOnClickListener(this);
        // The contact line needs LinkMovementMethod, or taps on its ClickableSpan are never
        // delivered.
        tv_userInfo_contact.setMovementMethod(LinkMovementMethod.getInstance());
        // Only the phone and name fields route their Done key to onEditorAction.
        et_userInfo_phone.setOnEditorActionListener(this);
        et_userInfo_name.setOnEditorActionListener(this);
        iv_perfectInfo_city.setOnClickListener(this);
        iv_userInfo_photo.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        title_btn_left.setBackgroundResource(R.drawable.btn_back);
        title_textView.setText("店铺信息");
        // The views used here are looked up in initView, so this method only works after that
        // lookup has run.
        tv_userInfo_contact.setText(getClickableSpan());

        // The extra must be present; setData reads its fields without a null check.
        userStoreInfo= (PersonInfo) getIntent().getSerializableExtra("UserStoreInfo");
        setData();

        getShopBelongType();
    }

    private void getShopBelongType() {
        AlbeVanApi.getShopBelongType(mDataCallback);
    }

    private void setData() {
        et_userInfo_storeName.setText(userStoreInfo.storeName );
        et_userInfo_name.setText(userStoreInfo.storeOwnerName);
        et_userInfo_phone.setText(userStoreInfo.telephone);
        // An empty or null image path shows the error drawable in place of loading from the
        // network.
        if(!"".equals(userStoreInfo.storeImage)&&userStoreInfo.storeImage!=null){
            MyImageLoader.displayImage(userStoreInfo.storeImage,iv_userInfo_photo);
        }else {
            iv_userInfo_photo.setBackgroundResource(R.drawable.error_img);
        }
        et_userInfo_type.setText(userStoreInfo.storeCategoryName);
        et_userInfo_disc.setText(userStoreInfo.description);
        et_userInfo_area.setText(userStoreInfo.storeAddress);
        tv_userInfo_open_time.setText(userStoreInfo.openTime);
        // Pre-setting the code lets the form pass the category check without a new choice in the
        // dialog.
        typeCode=userStoreInfo.storeCategoryCode;
    }

    /**
     * 获取城市列表
     */
    private void getCityData() {
        String cityData = SharedPreferencesUtils.getString(this, "CITY_LIST", "");
        if (StringUtils.isEmpty(cityData)) {
            AlbeVanApi.getAreaList(mDataCallback);
        }
    }

    private void showPopwindow() {
        View contentView = this.findViewById(R.id.view_root);
        // The window is dimmed to half opacity while the menu is up; the menu's dismiss listener
        // sets it back to full.
        backgroundAlpha(0.5f);
        mImageMenuWnd.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }



    /**
     * Builds the notice from HTML so the keyword is blue and underlined, then adds the click span
     * over the last four characters. Html.fromHtml strips the tags, so the spanned text has the
     * same length as text. For example, the text is 26 characters, so the keyword starts at 22 and
     * the span covers 22 to 26.
     */
    private SpannableString getClickableSpan() {
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View widget) {
                customerService();
            }
        };

        String tag="联系客服";
        int keywordIndex = text.indexOf(tag);
        int keywodsLength=tag.length();
        Spanned tempText= Html.fromHtml(text.substring(0,keywordIndex)+"<u><font color=#109aff>"+
                text.substring(keywordIndex,keywordIndex+keywodsLength) + "</font></u>"+
                text.substring(keywordIndex+keywodsLength,text.length()));
        SpannableString spanableInfo = new SpannableString(tempText);
        spanableInfo.setSpan(new Clickable(l), text.length()-4,text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    /**
     * Wraps a plain click listener so it can be used as a text span. Invalidating the widget after
     * the click redraws the text so the span's look is refreshed.
     */
    public class Clickable extends ClickableSpan implements View.OnClickListener {

        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
            v.invalidate();
        }
    }

    /**
     * Shows the shared dialog and sets both button listeners again on each call; each new listener
     * replaces the one before. Confirming starts the dial intent built by DialUtil and then closes
     * the dialog.
     */
    private void customerService() {
        dialog.show();
        final DialUtil dialUtil = new DialUtil(this);
        bt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(dialUtil.getTel("4000000000"));
                dialog.dismiss();
            }
        });
    }

    /**
     * Uses the decor view's token, so it works even when no field holds focus, before the category
     * dialog opens.
     */
    public void hideSoftKey(){
        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Consumes only the Done action by hiding the keyboard and returning true; any other action
     * returns false so default handling goes on. It uses getCurrentFocus, which is the field that
     * sent the action.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId== EditorInfo.IME_ACTION_DONE){
            ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            return true;
        }else {
            return false;
        }
    }

    /**
     * Fills the category dialog with one text row per ShopBelongType. Rows are recycled through a
     * ViewHolder kept in the view tag, so each row's TextView is looked up only once.
     */
    class ShopBelongTypeAdapter extends MyAdapter<ShopBelongType> {
        private List<ShopBelongType> data;
        private Context context;

        public ShopBelongTypeAdapter(List<ShopBelongType> mData, Context mContext) {
            super(mData, mContext);
            data = mData;
            context = mContext;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.dialog_shop_type_item, null);
                viewHolder.mTitle = (TextView) convertView.findViewById(R.id.tv_shop_type_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Reads from the superclass's list field rather than the local data copy; both come
            // from the same constructor argument.
            ShopBelongType shopType = mData.get(position);
            viewHolder.mTitle.setText(shopType.storeCategoryName);
            return convertView;
        }

        class ViewHolder {
            TextView mTitle;
        }
    }

    @Override
    protected void processData(String data, RequestVo reqVo) {
        // Switches on the exact request path strings, including the trailing question mark; a
        // response with any other path is ignored.
        switch (reqVo.requestUrl) {
            case "storeInfo/categoryList?":
                typeList=JsonUtil.jsonToEntity(data,new TypeToken<ArrayList<ShopBelongType>>(){});
                break;

            case "storeApply/areaList?":
                SharedPreferencesUtils.saveString(this, "CITY_LIST", data);
                break;

            // Saves the name captured by doUpdate at submit time, and sets RESULT_OK before
            // finishing so the calling screen can see that the update succeeded.
            case "storeInfo/updateStoreInfo?":
                ToastUtil.MyToast(this,"修改成功");
                setResult(Activity.RESULT_OK);
                SharedPreferencesUtils.saveString(this, "STORE_NAME",storeName);
                finish();//关闭Activity
                break;
        }
    }

    @Override
    protected void processMsg(String msg, RequestVo reqVo) {
        // Any message the API layer sends for a request is shown as a toast.
        ToastUtil.MyToast(this, msg);
    }

    /**
     * Receives results forwarded from onRequestPermissionsResult. Only request code 100, the one
     * used in checkCamera, starts the camera; a denial does nothing.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调。
            // 这里的requestCode就是申请时设置的requestCode。
            if (requestCode == 100) {
                callCamera();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。

        }
    };

    /**
     * 弹出相机相册选择信息
     */
    public void initPopWindow(){
        // The menu view and popup are built once and reused by showPopwindow. Each option
        // dismisses the popup first, so the dismiss listener restores the window alpha before the
        // next screen opens.
        imageMenu = LayoutInflater.from(this).inflate(R.layout.popwin_upload_pic,null);
        tv_photo = (TextView)imageMenu.findViewById(R.id.pop_photo);
        tv_album = (TextView)imageMenu.findViewById(R.id.pop_album);
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageMenuWnd.dismiss();
                checkCamera();
            }
        });

        tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageMenuWnd.dismiss();
                // PHOTO_PICTURE matches the album branch in onActivityResult.
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PHOTO_PICTURE);
            }
        });
        tv_cancel = (TextView)imageMenu.findViewById(R.id.pop_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageMenuWnd.dismiss();
            }
        });
        // Focusable plus outside-touchable lets a tap outside or the back key close the popup; the
        // transparent background drawable lets outside touches dismiss it.
        mImageMenuWnd = new PopupWindow(imageMenu, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mImageMenuWnd.setFocusable(true);
        mImageMenuWnd.setOutsideTouchable(true);
        mImageMenuWnd.setAnimationStyle(R.style.ImageSelectMenuStyle);
        mImageMenuWnd.setBackgroundDrawable(new ColorDrawable(0x0000000));
        mImageMenuWnd.update();
        mImageMenuWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
    }

    //设置屏幕透明度
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the activity's whole window, where 0.0 is clear and 1.0 is opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    private void checkCamera() {
        // With the permission already granted the camera opens at once; if not, a request with
        // code 100 is sent and the result reaches listener.
        if (AndPermission.hasPermission(this, Manifest.permission.CAMERA)) {
            callCamera();
        } else {
            AndPermission.with(this)
                    .requestCode(100)
                    .permission(Manifest.permission.CAMERA)
                    .send();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result to AndPermission, which calls listener's onSucceed or
        // onFailed.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }

    private void callCamera() {
        // Without an output URI extra, the camera app returns only a small bitmap in the result's
        // "data" extra, which the TAKE_PICTURE branch reads.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Any result other than RESULT_OK, including a cancelled pick, only shows a failure toast
        // and leaves imgUrl as it was.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case PHOTO_PICTURE:
                    // The content URI is turned into a file path so the image can be shown and
                    // read back as JPEG bytes, which are then Base64 encoded into imgUrl for
                    // submit.
                    String localPath= GetPathFromUri4kitkat.getPath(this,data.getData());
                    BASE64Encoder encode=new BASE64Encoder();
                    MyImageLoader.displayImage(localPath, iv_userInfo_photo);
                    imgUrl=encode.encode(BitmapUtil.getJpegBytes(localPath));
                    break;

                case TAKE_PICTURE:
                    Bitmap photo = (Bitmap) data.getExtras().get("data");//获得的是bitmap的压缩图
                    // The thumbnail is saved to the media store so it gets a file path. It is then
                    // read back from that path and encoded in the same way as an album pick. Where
                    // the store takes nothing (null), the thumbnail itself is encoded.
                    String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), photo, null,null);
                    Uri photoUri = inserted == null ? null : Uri.parse(inserted);//压缩图转URI,再转成Android真实路径
                    String path= GetPathFromUri4kitkat.getPath(this,photoUri);
                    BASE64Encoder baseEncode=new BASE64Encoder();
                    // The preview shows the bitmap itself, whichever source the encoded data came
                    // from.
                    iv_userInfo_photo.setImageBitmap(photo);
                    imgUrl=path == null ? BitmapUtil.bitmapToBase64(photo) : baseEncode.encode(BitmapUtil.getJpegBytes(path));
                    break;
            }
        }else{
            Toast.makeText(this,"图片获取失败",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open date picker and consumes the key; only when the picker is
        // closed does back reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && pvTime.isShowing()) {
            pvTime.dismiss();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
