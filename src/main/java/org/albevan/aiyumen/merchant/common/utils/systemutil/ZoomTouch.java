/*
 * Touch listener that scales a view down while pressed and calls onTouchUp on release.
 */
package org.albevan.aiyumen.merchant.common.utils.systemutil;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点击时动态效果: the touched view shrinks a little while pressed; on release it comes back and
 * onTouchUp is called.
 */
public abstract class ZoomTouch implements View.OnTouchListener {

    /**
     * Pressed views draw at 90% of their size.
     */
    private static final float PRESSED_SCALE = 0.9f;

    public abstract void onTouchUp(View v);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getActionMasked ignores which pointer, so multi-touch events reach the same cases.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.setScaleX(PRESSED_SCALE);
                v.setScaleY(PRESSED_SCALE);
                break;
            case MotionEvent.ACTION_UP:
                v.setScaleX(1f);
                v.setScaleY(1f);
                // Called on every release, even with the finger outside the view.
                onTouchUp(v);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled touch restores the size without calling onTouchUp.
                v.setScaleX(1f);
                v.setScaleY(1f);
                break;
        }
        // Consuming every event keeps the view's own click handling from running, so onTouchUp is
        // where the click is handled.
        return true;
    }
}
