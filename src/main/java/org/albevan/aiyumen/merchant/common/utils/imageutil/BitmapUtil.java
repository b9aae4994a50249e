package org.albevan.aiyumen.merchant.common.utils.imageutil;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

import org.albevan.aiyumen.merchant.common.utils.systemutil.Bimp;

public class BitmapUtil {

    /**
     * The bitmap as JPEG, in base64.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return Base64.encodeToString(jpeg(bitmap), Base64.NO_WRAP);
    }

    /**
     * The image file at the path, scaled down as Bimp.getimage does, as JPEG bytes; no bytes when
     * the file can't be read as an image.
     */
    public static byte[] getJpegBytes(String path) {
        Bitmap bitmap = path == null ? null : Bimp.getimage(path);
        return bitmap == null ? new byte[0] : jpeg(bitmap);
    }

    private static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
