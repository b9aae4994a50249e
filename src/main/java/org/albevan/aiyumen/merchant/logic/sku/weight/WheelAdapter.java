package org.albevan.aiyumen.merchant.logic.sku.weight;

/**
 * wheel 的 adapter 接口
 *
 */
public interface WheelAdapter {

	/**
	 * 项总数
	 */
    int getItemsCount();
    
    /**
     * 返回项数据
     * @param index
     *      the item index
     * @return
     *      the wheel item text or null
     */
    String getItem(int index);
    
    /**
     * 最大长度
     */
    int getMaximumLength();
}
