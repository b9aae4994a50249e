/*
 * Loads images on a pool of three threads and sets them on the main thread. The view is tagged
 * with the uri it should show, and a finished load is set only if that tag still matches.
 */
package org.albevan.aiyumen.merchant.common.utils.imageutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.utils.systemutil.LogUtil;
import org.albevan.aiyumen.merchant.common.utils.systemutil.StringUtils;

/**
 * Shows an image from an http URL or a file path in an ImageView, loading it off the main thread.
 */
public class MyImageLoader {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void displayImage(final String uri, final ImageView imageView) {
        // Tagging comes before the empty check, so an empty uri also cancels the result of an
        // earlier load into the same view.
        imageView.setTag(R.id.image_loader_uri, uri);
        if (StringUtils.isEmpty(uri)) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // A view reused for another uri keeps its newer image; a failed load
                        // leaves the view as it was.
                        if (bitmap != null && uri.equals(imageView.getTag(R.id.image_loader_uri))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * As displayImage, with the default image while there is none to show.
     */
    public static void displayImageWithDefault(String uri, ImageView imageView) {
        // The default shows at once and stays if the load fails or the uri is empty.
        imageView.setImageResource(R.drawable.image_default);
        displayImage(uri, imageView);
    }

    private static Bitmap load(String uri) {
        try {
            // Only http and https are downloaded; anything else is treated as a file path.
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                InputStream in = new URL(uri).openStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            }
            return BitmapFactory.decodeFile(uri.startsWith("file://") ? uri.substring(7) : uri);
        } catch (Exception e) {
            LogUtil.w("MyImageLoader", uri + " " + e);
            // Any error is logged as a warning and gives no image.
            return null;
        }
    }
}
