/*
 * Serves wheel item text from an ArrayList through each item's toString, cutting text longer than
 * the maximum length.
 */
package org.albevan.aiyumen.merchant.logic.sku.weight;

import java.util.ArrayList;

/**
 * wheel 适配器
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    // 默认最大长度
    public static final int DEFAULT_LENGTH = 5;
    private ArrayList<T> items;
    // 最大长度
    private int length;

    /**
     * 构造函数
     */
    public ArrayWheelAdapter(ArrayList<T> items, int length) {
        this.items = items;
        this.length = length;
    }

    public ArrayWheelAdapter(ArrayList<T> items) {
        this(items, DEFAULT_LENGTH);
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < items.size()) {
        	// 过长的文本截断并加 ".."
        	if (items.get(index).toString().length() > length) {
				// With length 5, "abcdefg" gives substring(0, 4) "abcd" plus "..", i.e. "abcd..".
				return items.get(index).toString().substring(0, length - 1) + "..";
			} else {
				return items.get(index).toString();
			}
        }
        // Indexes outside 0 to size-1 yield null.
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public int getMaximumLength() {
        return length;
    }
}
