package org.albevan.aiyumen.merchant.logic.sku.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.albevan.aiyumen.merchant.common.utils.imageutil.MyImageLoader;

/**
 * 商品头图: the head pictures of the goods being added or edited, shared by the form, its grid,
 * its preview and the album.
 */
public class LocalImageHelper {

    private static LocalImageHelper instance;
    private final List<LocalFile> checkedItems = new ArrayList<LocalFile>();

    public static void init(Context context) {
        if (instance == null) {
            instance = new LocalImageHelper();
        }
    }

    public static LocalImageHelper getInstance() {
        return instance;
    }

    public List<LocalFile> getCheckedItems() {
        return checkedItems;
    }

    /**
     * A picture: one on the server (isNetUrl, its URL and image id) or a new one on the device
     * (its bitmap, which is what gets uploaded, and its URI).
     */
    public static class LocalFile {
        /** 服务器上的图片id, empty for a new picture */
        public String id;
        public boolean isNetUrl;
        private String originalUri;
        private Bitmap bitmap;

        public LocalFile() {
        }

        public LocalFile(String url, boolean isNetUrl, String id) {
            this.originalUri = url;
            this.isNetUrl = isNetUrl;
            this.id = id;
        }

        public String getOriginalUri() {
            return originalUri;
        }

        public void setOriginalUri(String originalUri) {
            this.originalUri = originalUri;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /** Shows the picture: its bitmap when it has one, else loaded from its URL or file. */
        public void display(ImageView view) {
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            } else {
                MyImageLoader.displayImageWithDefault(originalUri, view);
            }
        }

        @Override
        public String toString() {
            return "LocalFile [id=" + id + ", isNetUrl=" + isNetUrl + ", originalUri=" + originalUri + "]";
        }
    }
}
