/*
 * Lists server endpoints as string constants: two absolute bases and many relative paths joined
 * onto them. Every path except SETTING_UPDATA is relative with no leading slash and fits APP_HOME,
 * which ends in a slash. Most paths end in "?", so a query string can follow directly.
 * APP_CONTACT_CUSTOME and SJAPP_CATEGORYLIST have no "?", so parameters need one added first. All
 * fields are static final Strings with constant values, so other classes inline them at compile
 * time and must be rebuilt when one changes.
 */
package org.albevan.aiyumen.merchant.common.request.requestUrl;

/**
 * Some entries overlap. DELIVERY_ORDER and ORDER_DELIVERY_ORDER hold the same
 * "order/deliveryOrder?" path, so either one names that endpoint. UNBALANCE_LIST and
 * SPONSORES_STORE_DAILYLIST share a description but hold different paths. So do
 * SKU_GB_LIST_BY_STATUS and SKU_GB_LIST_QUERY, and SKU_MS_LIST_BY_STATUS and SKU_MS_LIST_QUERY, so
 * choose by path rather than by description. Password paths use several prefixes: forgetPassword/
 * for checking the forgotten-password code, forgetPwd/ for requesting that code and updating the
 * password, and both updatePwd/ and login/ for a setNewPwd step.
 */
public class RequestUrl {

	/**
	 * A separate host on HTTPS, port 8081, with no trailing slash. SETTING_UPDATA is the only
	 * path that starts with a slash, so joining the two gives exactly one slash between them.
	 * Appending a path without a leading slash to this base would merge the segments.
	 */
	public final static String HOME_UPDATA = "https://wap.merchant-api.example:8081/shop-wap";//站点根路径APK地址

	/**
	 * Base for every relative path: an HTTPS host on port 8443 with the context path
	 * shop-storeManager-app and a trailing slash, so a path appends with no separator. For
	 * example, APP_HOME + LOGIN_ENTER ends in "/shop-storeManager-app/login/main?". Adding
	 * "loginName=x" after it completes the query, and loginName is the key held by
	 * SourceConstant.PHONE. Joining SETTING_UPDATA here would put two slashes in a row, since that
	 * path starts with one.
	 */
	public static final String APP_HOME = "https://store.merchant-api.example:8443/shop-storeManager-app/";


	/**
	 * 个人信息
	 */
	public static final String LOGIN_PERSONAL_MESSAGE = "login/personalMessage?";
	/**
	 * 清除店铺首页缓存
	 */
	public static final String APP_DELSTORE_HOMECATCH = "app/delStoreHomeCatch?";

	/**
	 * 查询物流信息
	 */
	public static final String ORDER_GET_ORDER_EXPRESS = "express/getOrderExpress?";

	/**
	 * 联系客服信息
	 */
	public static final String APP_CONTACT_CUSTOME = "storeInfo/contactInfo";

	/**
	 * 查询分类列表
	 */
	public static final String SETTING_UPDATE_CATEGORYLIST = "storeInfo/categoryList?";

	/**
	 * 更新个人信息
	 */
	public static final String UPDATE_PERSONAL_MESSAGE = "login/updatePersonalMessage?";

	/**
	 * 店铺信息查询
	 */
	public static final String PERSONAL_MESSAGE = "storeInfo/showStoreInfo?";

	/**
	 * 店铺信息修改
	 */
	public static final String SETTING_UPDATE_STOREINFO = "storeInfo/updateStoreInfo?";

	/**
	 * 修改密码校验
	 */
	public final static String SETTING_CHECKSMSCODE = "login/checkChangePassword?";

	/**
	 * 百家商铺(注册地区)
	 */
	public final static String STOREMEMBER_AREALIST = "storeApply/areaList?";

	/**
	 * 获取申请短信验证码
	 */
	public final static String STOREREGISTER_GETSMSCODE = "storeApply/getStoreApplySmsCode?";
	/**
	 * 校验申请短信验证码
	 */
	public final static String STOREREGISTER_CHECK_STOREAPPLY_SMSCODE = "storeApply/checkStoreApplySmsCode?";

	/**
	 * 申请入驻提交
	 */
	public final static String STOREREGISTER_WSMESSAGE = "storeApply/commitApplyInfo?";

	/**
	 * 类目查询
	 */
	public final static String SKU_FIND_CATEGORY = "category/findCategoryLevel?";

	/**
	 * 获取更改随机数
	 */
	public final static String SETTING_RANDOMNUM = "common/getRandomNum?";

	/**
	 * 发送短信验证码
	 */
	public final static String SETTING_SMSCODE = "common/sendSmsCode?";

	/**
	 * 修改密码 设置新密码
	 */
	public final static String SETTING_UPDATEPWD_SETNEWPWD = "updatePwd/setNewPwd?";

	/**
	 * 版本更新
	 */
	public final static String SETTING_UPDATA = "/checkUpdate/updateApp?";

	/**
	 * 修改密码(发送验证码)
	 */
	public final static String SETTING_GETUPDATEPWD_SMSCODE = "updatePwd/getUpdatePwdSmsCode?";

	/**
	 * 修改密码(校验验证码)
	 */
	public final static String SETTING_CHECK_UPDATEPWD_SMSCODE = "updatePwd/checkUpdatePwdSmsCode?";

	/**
	 * 修改密码 提交修改
	 */
	public final static String SETTING_SUBMITCHANGE = "login/setNewPwd?";

	/**
	 * 忘记密码 验证验证码是否正确
	 */
	public final static String FORGETPASSWORD_CHECKVERFIYCODE = "forgetPassword/checkVerfiyCode?";

	/**
	 * 获取忘记密码验证码
	 */
	public final static String FORGETPASSWORD_GETSMSCODE = "forgetPwd/getForgetPwdSmsCode?";

	/**
	 * 提交未结算
	 */
	public static final String APPLY_SETTLE = "settle/applySettle?";

	/**
	 * 日结批次查询
	 */
	public static final String APPLY_SETTLE_LIST = "settle/applySettleList?";

	/**
	 * 保存选中类型
	 */
	public static final String FREIGHT_SAVE_FREIGHT_TYPE = "freight/saveFreightType?";

	/**
	 * 商品详情
	 */
	public static final String SKU_DETAILS_QUERY = "sku/findSkuBySkuCode?";

	/**
	 * 日结列表查询
	 */
	public static final String UNBALANCE_LIST = "settle/applyDailyList?";

	/**
	 * 日结列表查询
	 */
	public static final String SPONSORES_STORE_DAILYLIST = "sponsores/storeDailyList?";

	/**
	 * 结算订单列表
	 */
	public static final String SETTLE_ORDER_LIST = "sponsores/settleOrderList?";

	/**
	 * 商家对账明细查询
	 */
	public static final String SPONSORES_STOREBILLING_DETAILS = "sponsores/storeBillingDetails?";

	/**
	 * 运费列表
	 */
	public static final String FREIGHT_LIST = "freight/freightList?";

	/**
	 * 保存运费列表
	 */
	public static final String FREIGHT_SAVE_FREIGHT_LISTS = "freight/saveFreightLists?";

	/**
	 * 物流公司列表
	 */
	public static final String ORDER_LOGISTICS_COMPANY = "express/expressList?";


	/**
	 * 秒杀商品列表查询
	 */
	public static final String SKU_MS_LIST_BY_STATUS = "skuTimelimit/skuTimeLimitList?";

	/**
	 * 根据类别查询商品列表
	 */
	public static final String SKU_LIST_QUERY_BY_CODE = "sku/findSkuListByCategoryCode?";

	/**
	 * 登陆
	 */
	public static final String LOGIN_ENTER = "login/main?";

	/**
	 * 登陆(发送短信验证码)
	 */
	public static final String LOGIN_GETSMSCODE = "login/getSmsCode?";

	/**
	 * 忘记密码  修改密码
	 */
	public static final String FORGETPASSWORD_UPDATE_FORGET_PWD = "forgetPwd/updateForgetPwd?";
	/**
	 * 登录(校验短信验证码)
	 */
	public static final String LOGIN_CHECKVERFIY_CODE = "login/checkVerfiyCode?";

	/**
	 * 退出登录
	 */
	public static final String LOGIN_LOGOUT = "login/logout?";

	/**
	 * 订单发货
	 */
	public static final String DELIVERY_ORDER = "order/deliveryOrder?";

	/**
	 * 订单列表
	 */
	public static final String ORDER_LIST = "order/orderList?";

	/**
	 * 删除商品
	 */
	public static final String SKU_DELETE = "sku/deleteSku?";

	/**
	 * 查询所有类目
	 */
	public final static String CATEGORY_QUERYALL = "category/findAllCategory?";

	/**
	 * 拼团商品列表查询
	 */
	public static final String SKU_GB_LIST_BY_STATUS = "skuTogether/skuTogetherList?";

	/**
	 * 商品列表查询
	 */
	public static final String SKU_LIST_QUERY = "sku/findSkuList?";

	/**
	 * 拼团商品信息查询
	 */
	public final static String SKU_GB_INFO = "skuTogether/findSkuTogether?";

	/**
	 * 修改拼团商品信息
	 */
	public final static String SKU_GB_UPDATE_SKU = "skuTogether/updateSkuTogether?";

	/**
	 * 删除拼团商品信息
	 */
	public final static String SKU_GB_DEL_SKU = "skuTogether/deleteSkuTogether?";

	/**
	 * 添加拼团商品信息
	 */
	public final static String SKU_GB_ADD_SKU = "skuTogether/addSkuTogether?";

	/**
	 * 拼团商品列表查询
	 */
	public final static String SKU_GB_LIST_QUERY = "skuTogether/findSkuList?";

	/**
	 * 秒杀商品信息查询
	 */
	public final static String SKU_MS_INFO = "skuTimelimit/findSkuTimeLimit?";

	/**
	 * 修改秒杀商品信息
	 */
	public final static String SKU_MS_UPDATE_SKU = "skuTimelimit/updateSkuTimeLimit?";

	/**
	 * 删除秒杀商品信息
	 */
	public final static String SKU_MS_DEL_SKU = "skuTimelimit/deleteSkuTimeLimit?";

	/**
	 * 添加秒杀商品信息
	 */
	public final static String SKU_MS_ADD_SKU = "skuTimelimit/addSkuTimeLimit?";

	/**
	 * 秒杀商品列表查询
	 */
	public final static String SKU_MS_LIST_QUERY = "skuTimelimit/findSkuList?";

	/**
	 * 商品搜索
	 */
	public final static String SKU_SEARCH_LIST = "sku/searchSkuList?";

	/**
	 * sku复制
	 */
	public static final String COPY_SKU = "copySkuMessage/copySku?";

	/**
	 * 转移商品类型
	 */
	public static final String SKU_CHANGE_CATEGORY = "category/moveSkuCategory?";

	/**
	 * 更新商品类型
	 */
	public static final String SKU_UPDATE_CATEGORY = "category/updateCategory?";

	/**
	 * 删除商品类型
	 */
	public static final String SKU_DEL_CATEGORY = "category/delCategory?";

	/**
	 * 添加商品类型
	 */
	public static final String SKU_ADD_CATEGORY = "category/addCategory?";

	/**
	 * 商品类别列表
	 */
	public static final String SJAPP_CATEGORYLIST = "copySkuMessage/categoryList";
	/**
	 * 商品类别
	 */
	public static final String SJAPP_CATEGORY = "copySkuMessage/category?";
	/**
	 * 查询商品列表商品信息
	 */
	public static final String SJAPP_CATEGORYBYSKULIST = "copySkuMessage/skuListByCategoryCode?";
	/**
	 * 添加商品
	 */
	public static final String SKU_ADD = "sku/addSkuAndIsUp?";
	/**
	 * 订单发货
	 */
	public final static String ORDER_DELIVERY_ORDER = "order/deliveryOrder?";
	/**
	 * 订单详情
	 */
	public final static String ORDER_DETAIL = "order/orderDetail?";

	/**
	 * 修改商品信息
	 */
	public static final String SKU_UPDATE_SKU = "sku/updateSkuAndIsUpOrDown?";

	/**
	 * 修改商品状态
	 */
	public static final String SKU_UPDATE_STATUS = "sku/updateStatus?";

	/**
	 * 查询绑定的所有银行卡列表
	 */
	public static final String BANK_LIST = "bank/bankList?";

	/**
	 * 查询我的银行卡列表
	 */
	public static final String MY_BANK = "bank/myBank?";

	/**
	 * 绑定银行卡
	 */
	public static final String BANK_ADD = "bank/addBank?";

	/**
	 * 我的收入
	 */
	public static final String MY_INCOME = "settle/myIncome?";

}
