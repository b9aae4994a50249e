package org.albevan.aiyumen.merchant.logic.sku.weight;

/**
 * Separate start and finish callbacks let a listener hold its work until scrolling ends.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel
     *      the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel
     *      the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
