/*
 * Holds app-wide constants: an image cache directory, a shop-opening page address, push
 * destination codes 0 to 4 and a source marker.
 */
package org.albevan.aiyumen.merchant.common.constant;

import android.os.Environment;

public class Constant {
	/**
	 * Computed once, when the class loads. It ends with a slash, so a file name can be appended
	 * directly. It is not final, so other code can reassign it.
	 */
	public static String cachePath = Environment.getExternalStorageDirectory()
			.getPath() + "/alading/img/";

	public final static String APPLY_OPEN_STORE = "http://m.shop.example/store/toOpenShop";

	public static final int JPUSH_HOME = 0;// 首页
	public static final int JPUSH_SKU = 1;// 商品详情
	public static final int JPUSH_SKU_TYPE_LIST = 2;// 商品类别列表
	public static final int JPUSH_ACTIVITIES = 3;// 活动列表
	public static final int JPUSH_MY_ORDER = 4;// 我的订单
	public static final String SOURCECODE_ANDROID = "1";// 来源标示
}
