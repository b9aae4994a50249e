/*
 * Lets the user pick pictures in the system picker and appends each, copied into the cache and
 * decoded, to a shared picture list before closing. The picker is opened once from onCreate, and
 * onActivityResult gathers the returned URIs, stops at MAX_IMAGES, copies each with copy, decodes
 * it with Bimp.getimage and stores it through add. held and add are the only points that choose
 * the target list, so LocalAlbumSku overrides just those two to fill the detail pictures instead.
 */
package org.albevan.aiyumen.merchant.logic.sku.skumanager.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.albevan.aiyumen.merchant.common.utils.systemutil.Bimp;
import org.albevan.aiyumen.merchant.common.utils.systemutil.LogUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.ToastUtil;
import org.albevan.aiyumen.merchant.logic.sku.common.LocalImageHelper;

/**
 * 相册: lets the user pick pictures in the device's gallery and adds each, with its bitmap, to the
 * head pictures (LocalImageHelper), then closes.
 */
public class LocalAlbum extends Activity {

    /** Most pictures a goods can hold, as the camera allows. */
    private static final int MAX_IMAGES = 11;
    private static final int PICK_IMAGES = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the picker started by the first creation is still open and its result
        // comes back to the new instance, so starting it again would open a second picker.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            // With multiple selection allowed, several picks come back as ClipData rather than as
            // the intent's data.
            startActivityForResult(pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), PICK_IMAGES);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_IMAGES && resultCode == RESULT_OK && data != null) {
            List<Uri> picked = new ArrayList<Uri>();
            ClipData clip = data.getClipData();
            // The clip != null test in the condition skips the loop when the reply has no
            // ClipData.
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                picked.add(clip.getItemAt(i).getUri());
            }
            // The single data URI is taken only when there is no clip, so a reply that carries
            // both does not add the same picture twice.
            if (clip == null && data.getData() != null) {
                picked.add(data.getData());
            }
            for (Uri uri : picked) {
                // The count is checked before each picture and grows with each add: with 9 held
                // and 4 picked, 2 are added, then the toast shows and the rest are dropped.
                if (held() >= MAX_IMAGES) {
                    ToastUtil.MyToast(this, "最多只能添加" + MAX_IMAGES + "张图片");
                    break;
                }
                // A failed copy or decode only skips that picture with a toast; the remaining
                // picks are still processed.
                File copy = copy(uri);
                Bitmap bitmap = copy == null ? null : Bimp.getimage(copy.getPath());
                if (bitmap == null) {
                    ToastUtil.MyToast(this, "图片获取失败");
                } else {
                    // The stored URI points at the cache copy, not the picker's content URI, so
                    // the picture can later be displayed by file.
                    add(Uri.fromFile(copy).toString(), bitmap);
                }
            }
        }
        // Reached on every result, cancel and unknown request codes included, so the screen always
        // closes after one pick.
        finish();
    }

    /** The picture copied into the app's cache, where it can be read by path; null if unreadable. */
    private File copy(Uri uri) {
        try {
            // createTempFile gives each copy a unique name in the cache directory; nothing here
            // deletes the copies.
            File file = File.createTempFile("album", ".jpg", getCacheDir());
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // Both streams are closed even when a read or write throws; any exception,
                // including one from opening the URI, makes copy return null.
                in.close();
                out.close();
            }
            return file;
        } catch (Exception e) {
            LogUtil.e("LocalAlbum", uri + " " + e);
            return null;
        }
    }

    /** How many pictures the goods already holds. */
    protected int held() {
        // Counts every head picture, server and new alike, so the limit covers both.
        return LocalImageHelper.getInstance().getCheckedItems().size();
    }

    /**
     * The new LocalFile keeps a null id and isNetUrl false, which marks it as a picture still to
     * upload rather than one on the server.
     */
    protected void add(String uri, Bitmap bitmap) {
        LocalImageHelper.LocalFile file = new LocalImageHelper.LocalFile();
        file.setOriginalUri(uri);
        file.setBitmap(bitmap);
        LocalImageHelper.getInstance().getCheckedItems().add(file);
    }
}
