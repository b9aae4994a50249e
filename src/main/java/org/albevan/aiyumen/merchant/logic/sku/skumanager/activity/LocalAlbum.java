package org.albevan.aiyumen.merchant.logic.sku.skumanager.activity;

import android.Manifest;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.base.activity.BaseActivity;
import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.utils.imageutil.MyImageLoader;
import org.albevan.aiyumen.merchant.common.utils.systemutil.Bimp;
import org.albevan.aiyumen.merchant.common.utils.systemutil.ToastUtil;
import org.albevan.aiyumen.merchant.logic.sku.common.LocalImageHelper;

/**
 * 相册: the pictures on the device, newest first; the ones the user ticks are added, each with
 * its bitmap, to the head pictures (LocalImageHelper) when 完成 is tapped.
 */
public class LocalAlbum extends BaseActivity implements AdapterView.OnItemClickListener {

    /** Most pictures a goods can hold, as the camera allows. */
    private static final int MAX_IMAGES = 11;
    private static final int REQUEST_READ = 101;
    private static final String READ_IMAGES = Build.VERSION.SDK_INT >= 33
            ? "android.permission.READ_MEDIA_IMAGES" : Manifest.permission.READ_EXTERNAL_STORAGE;

    private final List<String> paths = new ArrayList<String>();
    private final List<String> chosen = new ArrayList<String>();
    private GridView gv_local_album;
    private BaseAdapter adapter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_local_album);
    }

    @Override
    protected void initView() {
        gv_local_album = (GridView) findViewById(R.id.gv_local_album);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_sku_icon, parent, false);
                }
                MyImageLoader.displayImage2(paths.get(position), (ImageView) convertView.findViewById(R.id.iv_item_sku_icon));
                ImageView tick = (ImageView) convertView.findViewById(R.id.iv_item_sku_close);
                tick.setImageResource(R.drawable.ok_code);
                tick.setVisibility(chosen.contains(paths.get(position)) ? View.VISIBLE : View.GONE);
                return convertView;
            }
        };
        gv_local_album.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.title_btn_left).setOnClickListener(this);
        findViewById(R.id.tv_local_album_done).setOnClickListener(this);
        gv_local_album.setOnItemClickListener(this);
    }

    @Override
    protected void processLogic() {
        findViewById(R.id.title_btn_left).setBackgroundResource(R.drawable.btn_back);
        ((TextView) findViewById(R.id.title_textview)).setText("相册");
        if (AndPermission.hasPermission(this, READ_IMAGES)) {
            loadImages();
        } else {
            AndPermission.with(this).requestCode(REQUEST_READ).permission(READ_IMAGES).send();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantPermissions) {
                loadImages();
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                ToastUtil.MyToast(LocalAlbum.this, "没有读取相册的权限");
            }
        });
    }

    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = paths.get(position);
        if (chosen.contains(path)) {
            chosen.remove(path);
        } else if (held() + chosen.size() >= MAX_IMAGES) {
            ToastUtil.MyToast(this, "最多只能添加" + MAX_IMAGES + "张图片");
        } else {
            chosen.add(path);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onClickEvent(View view) {
        if (view.getId() == R.id.tv_local_album_done) {
            for (String path : chosen) {
                Bitmap bitmap = Bimp.getimage(path);
                if (bitmap == null) {
                    ToastUtil.MyToast(this, "图片获取失败");
                } else {
                    add(Uri.fromFile(new File(path)).toString(), bitmap);
                }
            }
        }
        finish();
    }

    /** How many pictures the goods already holds. */
    protected int held() {
        return LocalImageHelper.getInstance().getCheckedItems().size();
    }

    protected void add(String uri, Bitmap bitmap) {
        LocalImageHelper.LocalFile file = new LocalImageHelper.LocalFile();
        file.setOriginalUri(uri);
        file.setBitmap(bitmap);
        LocalImageHelper.getInstance().getCheckedItems().add(file);
    }

    @Override
    protected void processData(String data, RequestVo reqVo) {
    }

    @Override
    protected void processMsg(String msg, RequestVo reqVo) {
    }
}
