/*
 * Gathers shared values: byte request codes for screens that return results, product status
 * filters, string keys, integer aliases, and three mutable statics holding process-wide state. The
 * final fields are compile-time constants, so other classes inline them and must be rebuilt when a
 * value changes.
 */
package org.albevan.aiyumen.merchant.common.constant;

public class SourceConstant {
	/**
	 * Not final and shared by the whole process. It starts at 0 and holds the last value written,
	 * so a reader sees only what some earlier code stored.
	 */
	public static int CHOOSE_PIC_TARGET = 0;
	/**
	 * Request codes are bytes, so each value must fit in -128..127. The values used here are 1, 2,
	 * 4, 5, 6, 7, 8, 9 and 16; they are declared out of numeric order and are all distinct.
	 */
	public static final byte REQUST_ORDER_SEND_OUT = 7;
	public static final byte REQUST_FREIGHT_NOT_FREE = 8;// 平邮/特快
	public static final byte REQUST_FREIGHT_FREE = 9;// 邮费自定义
	public static final byte REQUST_EDIT_STORE = 6;// 修改店铺信息
	public static final byte REQUST_ADD_SKU_CHOOSE_PIC = 4;// 添加商品选择图片
	public static final byte REQUST_ADD_SKU_DETAIL_CHOOSE_PIC = 5;// 添加商品详情图片
	public static final byte REQUST_ADD_TG_MS_SKU = 1;// 添加拼团/秒杀商品
	public static final byte REQUST_EDIT_TG_MS_SKU = 2;// 编辑拼团/秒杀商品
	public static final byte REQUST_LOGISTICS_COMPANY = 16;// 选择物流公司

	public static final String SEARCH_HISTORY = "search_history";// 搜索记录
	public static final String SEARCH_SKUSTORE_HISTORY = "search_skustore_history";// sku搜索记录

	/**
	 * Filter values: 0 selects all products, 2 is noted as off the shelf or sold out, and 3 as on
	 * sale. The value 1 has no constant.
	 */
	public static final int SHELVE_SKU_STATUS = 2;// 下架（售罄）
	public static final int UNSHELVE_SKU_STATUS = 3;// 已上架（在售）
	public static final int ALL_SKU_STATUS = 0;// 所有商品

	public static final String STORE_TYPE = "STORE_TYPE";// 百家商铺选择为商家类型
	public static final String STORE_NAME = "STORE_NAME";// 百家商铺选择为商家名称
	public static final String CITY_LIST = "CITY_LIST";// 地址
	/**
	 * RequestUrl has a field with the same name that holds a path, so static-importing both makes
	 * the simple name ambiguous.
	 */
	public static final String APP_CONTACT_CUSTOME = "phone";

	/**
	 * Both stay 0 until some code assigns them. They are plain statics without synchronization.
	 */
	public static int screenWidth;
	public static int screenHeight;

	/**
	 * Each alias equals its literal, from 0 through 6.
	 */
	public static final int ZERO = 0;
	public static final int ONE = 1;
	public static final int TWO = 2;
	public static final int THREE = 3;
	public static final int FOUR = 4;
	public static final int FIVE = 5;
	public static final int SIX = 6;

	public static final String LEVEL = "level";
	/**
	 * Named for a phone number, but the key it holds is "loginName".
	 */
	public static final String PHONE = "loginName";// 手机号
	public static final String PASSWORD = "password";// 密码
	/**
	 * Holds the same "sourceCode" string as SOURCECODE. Its Android value, ANDROID_CODE, is "3",
	 * whereas Constant.SOURCECODE_ANDROID is "1".
	 */
	public static final String APP_CODE = "sourceCode";// 来源
	public static final String ANDROID_CODE = "3";// 安卓来源标识
	public static final String RECOMMENDATION = "storeRecommend";// 推荐码
	public static final String LEFT_MENU_LIST_JSON = "leftMenuListJson";// 侧滑菜单（切换登录用）
	public static final String STATUS = "status";// 状态
	public static final String SKUSTATUS = "skuStatus";// 商品状态

	public final static String AVAILABLEQTY = "availableQty";// 剩余库存数

	public final static String MACADDR = "macAddr";// MAC地址
	/**
	 * Holds the same "pageIndex" string as PAGEINDEX, so the two are interchangeable.
	 */
	public final static String INDEX = "pageIndex";

	// =================================修改密码=======================================
	public final static String OLDPASSWORD = "oldPassword";// 原密码
	public final static String CONFIRMPASSWORD = "confirmNewPwd";// 确认密码

	// =================================登录页面===========================================
	public final static String ISLOGIN = "isLogin";// 是否登陆过

	// ============================百家商铺注册=================================
	public static final String GRANDCODE = "grandCode";
	public static final String MYINCOME_STATUS = "incomestatus";

	/**
	 * Its value is 5, the same as REQUST_ADD_SKU_DETAIL_CHOOSE_PIC, though it is typed int rather
	 * than byte.
	 */
	public static final int INSTALLREQUEST = 5;// 授权

	// ================================验证===========================================
	public static final String PRICE = "price";// 拼团/秒杀/基础商品价格
	public static final String REGISTERID = "registerId";
	public final static String ID = "ID";// id
	public final static String USERNAME = "userName";// 注册填写姓名
	public final static String SMSCODE = "smsCode";// 验证码

	public final static String SMSRANDOMNUM = "smsCodeBindingKey";// 验证码随机码
	public final static String NAME = "name";// 名称
	public final static String IMAGES = "images";// 图片
	public final static String NEWIMAGES = "newImages";// 新图片

	public final static String CATEGORYCODE = "categoryCode";// 类别code
	public final static String CATEGORYNAME = "categoryName";// 类别名称
	public final static String STORE_NUMBER = "storeNumber";
	public final static String SIZE = "size";// 数量
	public final static String SKUPRICE = "skuPrice";// 基础商品价格
	public final static String SKUNAME = "skuName";// 基础商品名称
	public final static String SKUCODE = "skuCode";// 商品code

	public final static String PAGEINDEX = "pageIndex";// 查询页数
	public final static String PAGESIZE = "pageSize";
	public static final String ORDERCODE = "orderCode";// 订单编号
	public final static String FORGETCODE = "forgetCode";

	public final static String IMAGEIDS = "imageIds";// 添加图片文件id
	public final static String DELIMAGEIDS = "delSkuImageIds";// 修改时删除的图片

	public final static String STORESID = "storeSid";// 店铺id

	public final static String DAILYNUMBER = "dailyNumber";// 日结批次号

	/**
	 * Both freight keys are generic: "type", and "price", which is also the value of PRICE.
	 */
	public final static String FREIGHT_TYPE = "type";// 运费类型
	public final static String FREIGHT_PRICE = "price";// 运费价格

	public final static String FIRSTDATE = "firstdate";// 第一次

	public final static String APPLYIDS = "applyIds";// 提交结算单id

	public final static String BANKNAME = "bankName";// 银行名称
	public final static String BANKICONURL = "bankIconUrl";// 银行图标
	public final static String BANKCODE = "bankCode";// 银行code
	public final static String CARDNO = "cardNo";// 银行卡号
	public final static String BANKBRANCHNAME = "bankBranchName";// 开户支行
	public final static String CARDHOLDER = "cardHolder";// 持卡人姓名
	public final static String IDENTITYCARDNO = "identityCardNo";// 身份证号
	public final static String SETTLEMENTSTATUS = "settlementStatus";// 提交状态
	public final static String ORDERSTATUS = "orderStatus";// 订单状态

	public final static String SOURCECODE = "sourceCode";// 来源

}
