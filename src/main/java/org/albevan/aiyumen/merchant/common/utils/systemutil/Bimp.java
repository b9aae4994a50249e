package org.albevan.aiyumen.merchant.common.utils.systemutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

import org.albevan.aiyumen.merchant.logic.sku.common.LocalImageHelper;

/**
 * Pictures picked for upload.
 */
public class Bimp {

    /** Longest side, in pixels, of a picture decoded for upload. */
    private static final int MAX_SIDE = 1024;

    public static List<LocalImageHelper.LocalFile> tempSelectBitmap = new ArrayList<LocalImageHelper.LocalFile>();

    /**
     * The picture in the file, scaled down by a power of two until its longest side is at most
     * MAX_SIDE; null when the file holds no picture.
     */
    public static Bitmap getimage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
