/*
 * ImageView scaled with FIT_CENTER that passes every touch to a GestureDetector and calls its
 * listener only on a confirmed single tap, meaning one not followed by a second tap. There is no
 * pan or zoom.
 */
package org.albevan.aiyumen.merchant.logic.sku.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 大图预览的一页: a picture fitted to the screen that reports a single tap.
 */
public class MatrixImageView extends ImageView {

    public interface OnSingleTapListener {
        void onSingleTap();
    }

    private OnSingleTapListener singleTapListener;
    private final GestureDetector detector;

    public MatrixImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Claiming the down event is what lets the rest of the gesture reach the detector.
            // Without it, no tap would be recognised.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.onSingleTap();
                }
                return true;
            }
        });
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        this.singleTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result becomes the view's result, so with onDown returning true the view
        // consumes whole gestures.
        return detector.onTouchEvent(event);
    }
}
