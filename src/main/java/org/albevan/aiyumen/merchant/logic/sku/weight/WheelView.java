/*
 * Custom view that draws the adapter's strings in a column centred on currentItem: the centre row
 * is black with the label appended, and the neighbouring rows are grey. Vertical drags add up in
 * scrollOffset. Each time the offset passes half a row, the index steps by one and change
 * listeners fire, but only if the index really changed. On release the offset snaps back to zero.
 * Scroll listeners hear a start on ACTION_DOWN and a finish on up or cancel. Cyclic mode wraps
 * indexes at both ends; otherwise movement stops at the first and last item.
 */
package org.albevan.aiyumen.merchant.logic.sku.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A scroll wheel: shows the adapter's items around the current one; dragging turns it and it
 * settles on the nearest item.
 */
public class WheelView extends View {

    /**
     * Rows that fit in the measured height. onDraw paints one extra row above and below, so rows
     * sliding in during a drag are not blank.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private String label = "";
    /**
     * Drag shift of all rows in pixels. A positive value moves the content down. onTouchEvent
     * keeps it within half a row, except at a non-cyclic end.
     */
    private float scrollOffset;
    private float lastY;
    private boolean scrolling;
    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 16sp converted to pixels for the display's density and font scale.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        itemPaint.setTextSize(textSize);
        itemPaint.setColor(Color.GRAY);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setTextSize(textSize);
        currentPaint.setColor(Color.BLACK);
        currentPaint.setTextAlign(Paint.Align.CENTER);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * Resets to index 0 without notifying change listeners, so callers that depend on change
     * events must update dependent views themselves.
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        scrollOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Does nothing when there are no items. An out-of-range index is dropped unless the wheel is
     * cyclic. currentItem is updated before the listeners run, so they can read the new value
     * through getCurrentItem.
     */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps into 0..count-1 for negatives as well. With count 5, -1 gives ((-1 % 5) + 5) %
            // 5 = 4, and 7 gives (2 + 5) % 5 = 2.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * Row height is 2.2 times the text size. For example, 32px text gives 70.4px rows and a
     * measured height of (int) 352.0 = 352px.
     */
    private float itemHeight() {
        return itemPaint.getTextSize() * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        int count = adapter.getItemsCount();
        // VISIBLE_ITEMS / 2 is 2 by integer division, so i runs from -3 to 3: seven rows around
        // the current one.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            // Baseline: the view centre, plus i rows, plus the drag shift, plus a third of the
            // text size, which brings the glyphs near the row's middle.
            float y = centerY + i * itemHeight + scrollOffset + itemPaint.getTextSize() / 3;
            canvas.drawText(i == 0 ? text + label : text, getWidth() / 2f, y, i == 0 ? currentPaint : itemPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an adapter the touch is not consumed and goes to other views.
        if (adapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                scrolling = true;
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Example with 70.4px rows: a 40px downward move makes the offset 40, which is
                // above 35.2, so it becomes -30.4 and the index moves to the previous item.
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                float itemHeight = itemHeight();
                // Loops rather than single checks, so one fast move can step over several rows.
                while (scrollOffset > itemHeight / 2 && (cyclic || currentItem > 0)) {
                    scrollOffset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                while (scrollOffset < -itemHeight / 2 && (cyclic || currentItem < adapter.getItemsCount() - 1)) {
                    scrollOffset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // No fling or settle animation: release jumps straight back to the current row.
                scrollOffset = 0;
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                invalidate();
                break;
        }
        // Consuming every event, including ACTION_DOWN, is what makes the later moves and the
        // release arrive here.
        return true;
    }
}
