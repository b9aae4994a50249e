package org.albevan.aiyumen.merchant.common.http;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.constant.SourceConstant;

/**
 * A set of static request builders. Each method creates a fresh RequestVo and a fresh parameter
 * map, so no state is shared between calls. Each one sets apphoust and requestUrl, attaches params
 * when there are any, gives the RequestVo to the callback, and only then calls post. The parameter
 * maps accept null values, so null arguments are stored rather than rejected here. The requests
 * that name their source send SourceConstant.ANDROID_CODE as sourceCode.
 */
public class AlbeVanApi {

    /**
     * {POST} 版本更新
     *
     * @param versionNum  版本号
     * @param storeSid    用户sid
     * @param macAddr     设备号
     * @param dataCallBack 回调
     */
    public static void getVersionUpdata(String versionNum, String storeSid, String macAddr, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        // Only this method and login set hasDialog. All other methods leave it at whatever
        // RequestVo holds by default.
        requestVo.hasDialog = false;
        // This is the only call to a different host, over https on port 8081. Here the slash
        // sits at the start of requestUrl and the host has none at the end. Every other method
        // ends the host with a slash and starts the path without one, so change host and path
        // together to keep this split.
        requestVo.apphoust = "https://wap.shop.example:8081/aladingshop-wap";
        requestVo.requestUrl = "/checkUpdate/updateApp?";
        HashMap<String, String> p = new HashMap<>();
        p.put("sourceCode", SourceConstant.ANDROID_CODE);
        p.put("versionNum", versionNum);
        p.put("storeSid", storeSid);
        p.put("macAddr", macAddr);
        requestVo.params = p;
        // The callback receives the same RequestVo object that is then posted, so it holds the
        // request before post is called. A null dataCallBack throws NullPointerException here,
        // before any request is sent.
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 用户登录
     *
     * @param loginName    账号
     * @param pwd          密码
     * @param macAddr      设备号
     * @param dataCallBack 回调
     */
    public static void login(String loginName, String pwd, String macAddr, String registerId, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "login/main?";
        requestVo.hasDialog = false;
        // A LinkedHashMap keeps insertion order, so these fields iterate as loginName, pwd,
        // macAddr, pushSignAddr. Every other method here uses a HashMap, whose iteration order is
        // not defined. Changing this to a HashMap drops that ordering.
        Map<String, String> p = new LinkedHashMap<>();
        p.put("loginName", loginName);
        p.put("pwd", pwd);
        p.put("macAddr", macAddr);
        // registerId is not listed in the Javadoc above, but it is always put, under the key
        // pushSignAddr. A null registerId is stored as a null value, because LinkedHashMap accepts
        // null values.
        p.put("pushSignAddr", registerId);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 退出登录
     *
     * @param storeSid     用户标识
     * @param dataCallBack 回调
     */
    public static void getLogout(String storeSid, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "login/logout?";
        HashMap<String,String> p = new HashMap<>();
        p.put("storeSid", storeSid);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 清除缓存
     *
     * @param storeSid     用户标识
     * @param dataCallBack 回调
     */
    public static void getClearCache(String storeSid, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "app/delStoreHomeCatch?";
        HashMap<String,String> p = new HashMap<>();
        p.put("storeSid", storeSid);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 申请开店_获取验证码
     *
     * @param loginName    账号(手机号)
     * @param macAddr      设备号
     * @param dataCallBack 回调
     */
    public static void getApplyShopSmscode(String loginName, String macAddr, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "storeApply/getStoreApplySmsCode?";
        HashMap<String, String> p = new HashMap<>();
        p.put("loginName", loginName);
        p.put("macAddr", macAddr);
        p.put("sourceCode", SourceConstant.ANDROID_CODE);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 申请开店_验证验证码
     *
     * @param loginName        账号(手机号)
     * @param macAddr          设备号
     * @param smsCodeBindingKey 校验码
     * @param smsCode          验证码
     * @param dataCallBack     回调
     */
    public static void getApplyShopCheckSmscode(String loginName, String macAddr, String smsCodeBindingKey, String smsCode, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "storeApply/checkStoreApplySmsCode?";
        HashMap<String, String> p = new HashMap<>();
        p.put("loginName", loginName);
        p.put("macAddr", macAddr);
        p.put("sourceCode", SourceConstant.ANDROID_CODE);
        p.put("smsCodeBindingKey", smsCodeBindingKey);
        p.put("smsCode", smsCode);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 申请开店_地区数据
     *
     * @param dataCallBack 回调
     */
    public static void getAreaList(DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        // params is never assigned, so this request goes out with whatever RequestVo holds for
        // params by default. The same holds for getShopBelongType and getContactPhone.
        requestVo.requestUrl = "storeApply/areaList?";
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 门店信息_门店基本信息更新
     *
     * @param storeSid         用户iD
     * @param storeOwnerName   姓名
     * @param telephone        电话
     * @param openTime         营业时间
     * @param description      描述
     * @param base64DataStoreImage base64编码门店图片
     * @param address          地址
     * @param storeName        店名
     * @param storeCategoryCode 类型
     * @param dataCallBack     回调
     */
    public static void getUpdateStoreInfo(String storeSid, String storeOwnerName, String telephone,
                                          String openTime, String description, String base64DataStoreImage, String address,
                                          String storeName, String storeCategoryCode, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "storeInfo/updateStoreInfo?";
        HashMap<String, String> p = new HashMap<>();
        p.put("storeSid", storeSid);
        p.put("storeOwnerName", storeOwnerName);
        p.put("telephone", telephone);
        p.put("openTime", openTime);
        p.put("description", description);
        // The whole base64 image text is put as a single map value, next to the plain text fields.
        p.put("base64DataStoreImage", base64DataStoreImage);
        p.put("address", address);
        p.put("storeName", storeName);
        p.put("storeCategoryCode", storeCategoryCode);
        p.put("sourceCode", SourceConstant.ANDROID_CODE);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 门店信息_门店首页获取、编辑门店所属类型列表接口
     *
     * @param dataCallBack 回调
     */
    public static void getShopBelongType(DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "storeInfo/categoryList?";
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 门店信息_门店首页获取
     *
     * @param storeSid     门店标识
     * @param dataCallBack 回调
     */
    public static void getUserInfo(String storeSid, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "storeInfo/showStoreInfo?";
        HashMap<String, String> p = new HashMap<>();
        p.put("storeSid", storeSid);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 门店信息_获取联系我们的电话
     *
     * @param dataCallBack 回调
     */
    public static void getContactPhone(DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        // This is the only requestUrl in the class that does not end in "?".
        requestVo.requestUrl = "storeInfo/contactInfo";
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST}  修改密码_获取验证码
     *
     * @param storeSid     用户Id
     * @param phone        手机号
     * @param macAddr      设备号
     * @param dataCallBack 回调
     */
    public static void getUpdatePwdCheckCode(String storeSid, String phone, String macAddr, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "updatePwd/getUpdatePwdSmsCode?";
        HashMap<String, String> p = new HashMap<>();
        p.put("storeSid", storeSid);
        // The phone argument is sent under the key loginName, the same key the login call uses.
        p.put("loginName", phone);
        p.put("sourceCode", SourceConstant.ANDROID_CODE);
        p.put("macAddr", macAddr);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 修改密码_核对验证码
     *
     * @param storeSid     用户ID
     * @param phone        手机号
     * @param code         验证码
     * @param forgetCode   校验码
     * @param dataCallBack 回调
     */
    public static void getUpdatePwdCheckPhone(String storeSid, String phone, String code, String forgetCode, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "updatePwd/checkUpdatePwdSmsCode?";
        HashMap<String, String> p = new HashMap<>();
        p.put("storeSid", storeSid);
        // phone is sent under loginName, and forgetCode goes out as smsCodeBindingKey. Unlike the
        // code request before it, this call sends no sourceCode or macAddr.
        p.put("loginName", phone);
        p.put("smsCode", code);
        p.put("smsCodeBindingKey", forgetCode);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 修改密码_设置新密码
     *
     * @param oldPwd          旧密码
     * @param newPwd          新密码
     * @param affirmPwd       确认密码
     * @param phone           手机号
     * @param smsCode         验证码
     * @param smsCodeBindingKey 校验码
     * @param dataCallBack    回调
     */
    public static void getSubmitPwdChange(String oldPwd, String newPwd, String affirmPwd, String phone, String smsCode,
                                          String smsCodeBindingKey, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "updatePwd/setNewPwd?";
        HashMap<String, String> p = new HashMap<>();
        p.put("oldPwd", oldPwd);
        // newPwd goes out as password and affirmPwd as confirmNewPwd. Both are sent as given, and
        // nothing here compares them. Neither storeSid nor sourceCode is part of this request.
        p.put("password", newPwd);
        p.put("confirmNewPwd", affirmPwd);
        p.put("loginName", phone);
        p.put("smsCode", smsCode);
        p.put("smsCodeBindingKey", smsCodeBindingKey);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 忘记密码_获取验证码
     *
     * @param phone        手机号
     * @param macAddr      设备号
     * @param dataCallBack 回调
     */
    public static void getForgetPwdCheckCode(String phone, String macAddr, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "forgetPwd/getForgetPwdSmsCode?";
        HashMap<String, String> p = new HashMap<>();
        // The phone argument goes out as loginName.
        p.put("loginName", phone);
        p.put("macAddr", macAddr);
        p.put("sourceCode", SourceConstant.ANDROID_CODE);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 忘记密码 - 短信验证码校验并设置新密码
     *
     * @param phone            手机号,
     * @param macAddr          设备号
     * @param smsCode          短信验证码
     * @param smsCodeBindingKey 校验码
     * @param newPwd           新密码
     * @param dataCallBack     回调
     */
    public static void getUpdateForgetPwd(String phone, String macAddr, String smsCode, String smsCodeBindingKey, String newPwd, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "forgetPwd/updateForgetPwd?";
        HashMap<String, String> p = new HashMap<>();
        p.put("loginName", phone);
        p.put("macAddr", macAddr);
        p.put("smsCode", smsCode);
        p.put("smsCodeBindingKey", smsCodeBindingKey);
        // The new password is sent under newPwd here, while getSubmitPwdChange sends it under
        // password.
        p.put("newPwd", newPwd);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 忘记密码_核对手机号
     *
     * @param phone        手机号
     * @param code         验证码
     * @param idcard       身份证号
     * @param forgetCode   校验码
     * @param dataCallBack 回调
     */
    public static void getForgetPwdCheckPhone(String phone, String code, String idcard, String forgetCode, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        // This path uses the forgetPassword prefix, unlike the forgetPwd prefix of the other two
        // forgotten-password calls. It sends the binding key under forgetCode rather than
        // smsCodeBindingKey, adds identityCardNo, and sends neither sourceCode nor macAddr.
        requestVo.requestUrl = "forgetPassword/checkVerfiyCode?";
        HashMap<String, String> p = new HashMap<>();
        p.put("loginName", phone);
        p.put("smsCode", code);
        p.put("forgetCode", forgetCode);
        p.put("identityCardNo", idcard);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 申请开店_提交完善信息
     *
     * @param loginName        手机号
     * @param name             店主姓名
     * @param phone            店铺电话
     * @param address          详细地址
     * @param provinceCode     省行政编码
     * @param cityCode         市行政编码
     * @param countryCode      县行政编码
     * @param password         密码
     * @param affirmPassword   确认密码
     * @param businessLicense  营业执照base64数据
     * @param identityCard     身份证base64数据
     * @param smsCodeBindingKey 校验码
     * @param smsCode          验证码
     * @param beverageUrl      饮食经营许可证Base64数据
     * @param storeType        门店类型
     * @param dataCallBack     回调
     */
    public static void getPerfectInfo(String loginName, String name, String phone, String address, String provinceCode,
                                      String cityCode, String countryCode, String password, String affirmPassword,
                                      String businessLicense, String identityCard, String smsCodeBindingKey, String smsCode,
                                      String beverageUrl, String storeType, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "storeApply/commitApplyInfo?";
        HashMap<String, String> p = new HashMap<>();
        p.put("loginName", loginName);
        p.put("name", name);
        // phone is sent under telephone, and affirmPassword later goes out as confirmPassword.
        // This request has no sourceCode, unlike the two earlier store-apply calls.
        p.put("telephone", phone);
        p.put("address", address);
        p.put("provinceCode", provinceCode);
        p.put("cityCode", cityCode);
        p.put("countryCode", countryCode);
        p.put("password", password);
        p.put("confirmPassword", affirmPassword);
        // The business licence and identity card images are put as base64 strings under keys that
        // start with base64Data.
        p.put("base64DataBusinessLicense", businessLicense);
        p.put("base64DataIdentityCard", identityCard);
        p.put("smsCodeBindingKey", smsCodeBindingKey);
        p.put("smsCode", smsCode);
        // beverageUrl carries the licence data in base64 and is sent under
        // base64DataFoodAndBeverageLicense.
        p.put("base64DataFoodAndBeverageLicense", beverageUrl);
        p.put("storeType", storeType);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 订单_我的订单列表
     *
     * @param orderStatus  订单状态
     * @param pageIndex    分页页码
     * @param pageSize     每页条数(未发送)
     * @param storeSid     用户标识
     * @param dataCallBack 回调
     */
    public static void getOrderList(String orderStatus, int pageIndex, int pageSize, String storeSid, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "order/orderList?";
        HashMap<String, String> p = new HashMap<>();
        // orderStatus is sent under the key orderType, not orderStatus. pageIndex is the only
        // paging field and goes out as its decimal text, so page 3 becomes "3".
        p.put("orderType", orderStatus);
        p.put("pageIndex", String.valueOf(pageIndex));
        p.put("storeSid", storeSid);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 订单_订单详情
     *
     * @param orderCode    订单号
     * @param storeSid     用户ID
     * @param dataCallBack 回调
     */
    public static void getOrderInfo(String orderCode, String storeSid, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "order/orderDetail?";
        HashMap<String, String> p = new HashMap<>();
        p.put("orderCode", orderCode);
        p.put("storeSid", storeSid);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 订单_订单发货
     *
     * @param storeSid     用户ID
     * @param orderCode    订单号
     * @param dataCallBack 回调
     */
    public static void getSendOrder(String storeSid, String orderCode, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        // getDeliveryOrder posts to the same order/deliveryOrder path. This variant sends only
        // storeSid and orderCode, with no memberId, logistics fields, sourceCode or macAddr.
        requestVo.requestUrl = "order/deliveryOrder?";
        HashMap<String, String> p = new HashMap<>();
        p.put("storeSid", storeSid);
        p.put("orderCode", orderCode);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 分类_全部分类
     *
     * @param storeSid     用户Id
     * @param dataCallBack 回调
     */
    public static void getCategoryList(String storeSid, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "category/findAllCategory?";
        HashMap<String, String> p = new HashMap<>();
        p.put("storeSid", storeSid);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 分类_商品页面进入
     *
     * @param skuStatus    商品状态
     * @param index        页码
     * @param storeSid     用户标识
     * @param dataCallBack 回调
     */
    public static void getSkuListEnter(int skuStatus, int index, String storeSid, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "sku/findSkuList?";
        HashMap<String, String> p = new HashMap<>();
        // skuStatus and index are ints turned into decimal text, so 0 becomes "0".
        p.put("skuStatus", String.valueOf(skuStatus));
        p.put("pageIndex", String.valueOf(index));
        p.put("storeSid", storeSid);
        p.put("sourceCode", SourceConstant.ANDROID_CODE);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 商品页面添加商品
     *
     * @param storeSid         用户标识
     * @param skuName          商品名称
     * @param skuPrice         商品价格
     * @param availableQty     库存
     * @param categoryCode      商品分类码
     * @param base64DataSkuImgs 商品base64
     * @param base64DataProductImgs 商品详情base64
     * @param storeRecommend    店铺推荐
     * @param promotionRegion   特色专区
     * @param boutiqueRecommend 精品推荐
     * @param isUp              是否上架
     * @param dataCallBack      回调
     */
    public static void getSkuAdd(String storeSid, String skuName, String skuPrice, String availableQty, String categoryCode,
                                 String base64DataSkuImgs, String base64DataProductImgs, String storeRecommend, String promotionRegion,
                                 String boutiqueRecommend, String isUp, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "sku/addSkuAndIsUp?";
        HashMap<String, String> p = new HashMap<>();
        p.put("storeSid", storeSid);
        p.put("sourceCode", SourceConstant.ANDROID_CODE);
        p.put("skuName", skuName);
        p.put("skuPrice", skuPrice);
        p.put("availableQty", availableQty);
        p.put("categoryCode", categoryCode);
        // Each image field is put as one string value, so all of its base64 data travels inside
        // the parameter map.
        p.put("base64DataSkuImgs", base64DataSkuImgs);
        p.put("base64DataProductImgs", base64DataProductImgs);
        p.put("storeRecommend", storeRecommend);
        p.put("promotionRegion", promotionRegion);
        p.put("boutiqueRecommend", boutiqueRecommend);
        p.put("isUp", isUp);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 进入商品编辑页面
     *
     * @param storeSid     用户标识
     * @param skuCode      商品标识
     * @param dataCallBack 回调
     */
    public static void getEditSku(String storeSid, String skuCode, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "sku/findSkuBySkuCode?";
        HashMap<String, String> p = new HashMap<>();
        p.put("skuCode", skuCode);
        p.put("storeSid", storeSid);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 商品更新
     *
     * @param storeSid         用户标识
     * @param code             商品sku标识
     * @param skuName          商品名称
     * @param skuPrice         商品单价
     * @param availableQty     可用库存
     * @param categoryCode      商品分类码
     * @param base64DataSkuImgs base64产品图片
     * @param base64DataProductImgs base64产品详情图片
     * @param storeRecommend    店铺推荐
     * @param promotionRegion   特色专区
     * @param boutiqueRecommend 精品推荐
     * @param skuStatus         上下架状态
     * @param delImageIds       要删除的图片id
     * @param delProductImageIds 要删除的产品图片id
     * @param dataCallBack      回调
     */
    public static void getSkuUpdate(String storeSid, String code, String skuName, String skuPrice, String availableQty, String categoryCode,
                                    String base64DataSkuImgs, String base64DataProductImgs, String storeRecommend, String promotionRegion,
                                    String boutiqueRecommend, String skuStatus, String delImageIds, String delProductImageIds, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "sku/updateSkuAndIsUpOrDown?";
        HashMap<String, String> p = new HashMap<>();
        p.put("storeSid", storeSid);
        p.put("skuCode", code);
        p.put("sourceCode", SourceConstant.ANDROID_CODE);
        // skuName is sent under the key name, while getSkuAdd sends it under skuName. The code
        // argument becomes skuCode.
        p.put("name", skuName);
        p.put("skuPrice", skuPrice);
        p.put("availableQty", availableQty);
        p.put("categoryCode", categoryCode);
        p.put("base64DataSkuImgs", base64DataSkuImgs);
        p.put("base64DataProductImgs", base64DataProductImgs);
        p.put("storeRecommend", storeRecommend);
        p.put("promotionRegion", promotionRegion);
        p.put("boutiqueRecommend", boutiqueRecommend);
        p.put("skuStatus", skuStatus);
        // delImageIds goes out as delSkuImageIds, and delProductImageIds keeps its name. Each is a
        // single string, so the caller decides how several ids are joined.
        p.put("delSkuImageIds", delImageIds);
        p.put("delProductImageIds", delProductImageIds);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 商品页面删除商品
     *
     * @param uniqueCode   商品标识
     * @param storeSid     用户标识
     * @param dataCallBack 回调
     */
    public static void getSkuDel(String uniqueCode, String storeSid, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "sku/deleteSku?";
        HashMap<String, String> p = new HashMap<>();
        p.put("skuCode", uniqueCode);
        p.put("storeSid", storeSid);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 获取分类列表
     *
     * @param grandCode    父级分类编码
     * @param level        级别
     * @param storeSid     用户标识
     * @param dataCallBack 回调
     */
    public static void getSkuCategory(String grandCode, String level, String storeSid, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "category/findCategoryLevel?";
        HashMap<String, String> p = new HashMap<>();
        // grandCode and level are put as given, and a null is stored as a null value.
        p.put("grandCode", grandCode);
        p.put("level", level);
        p.put("storeSid", storeSid);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 分类管理_新增分类
     *
     * @param categoryName 分类名称
     * @param levels       级别
     * @param grandCode    父级分类编码
     * @param storeSid     用户标识
     * @param dataCallBack 回调
     */
    public static void getAddCategory(String categoryName, String levels, String grandCode, String storeSid, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "category/addCategory?";
        HashMap<String, String> p = new HashMap<>();
        p.put("categoryName", categoryName);
        p.put("grandCode", grandCode);
        // The levels argument is sent under the singular key level.
        p.put("level", levels);
        p.put("sourceCode", SourceConstant.ANDROID_CODE);
        p.put("storeSid", storeSid);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 分类管理_修改分类
     *
     * @param code         分类编码
     * @param name         分类名称
     * @param storeSid     用户标识
     * @param dataCallBack 回调
     */
    public static void getUpdateCategory(String code, String name, String storeSid, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "category/updateCategory?";
        HashMap<String, String> p = new HashMap<>();
        // code goes out as categoryCode and name as categoryName.
        p.put("categoryCode", code);
        p.put("categoryName", name);
        p.put("storeSid", storeSid);
        p.put("sourceCode", SourceConstant.ANDROID_CODE);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 配置分类信息_分类删除
     *
     * @param code         编号
     * @param storeSid     用户标识
     * @param dataCallBack 回调
     */
    public static void getDelType(String code, String storeSid, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "category/delCategory?";
        HashMap<String, String> p = new HashMap<>();
        // code is sent under categoryCode, the same key the update call uses.
        p.put("categoryCode", code);
        p.put("storeSid", storeSid);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 根据分类查询商品
     *
     * @param storeSid     用户标识
     * @param categoryCode  商品分类码
     * @param index        页码
     * @param dataCallBack 回调
     */
    public static void getFindSkuListByCode(String storeSid, String categoryCode, String index, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "sku/findSkuListByCategoryCode?";
        HashMap<String, String> p = new HashMap<>();
        p.put("storeSid", storeSid);
        p.put("categoryCode", categoryCode);
        // Unlike the other paged calls, index arrives as a String and is put as is, with no
        // String.valueOf conversion.
        p.put("pageIndex", index);
        p.put("sourceCode", SourceConstant.ANDROID_CODE);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 转移商品到其他分类
     *
     * @param storeSid     用户标识
     * @param ids          商品编码
     * @param categoryCode  目标分类码
     * @param dataCallBack 回调
     */
    public static void getChangeCategoryTo(String storeSid, String ids, String categoryCode, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "category/moveSkuCategory?";
        HashMap<String, String> p = new HashMap<>();
        p.put("storeSid", storeSid);
        // ids is one string sent under skuCodes. How several codes are joined is up to the caller.
        p.put("skuCodes", ids);
        p.put("categoryCode", categoryCode);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 查询商品
     *
     * @param skuName      关键字
     * @param index        页码
     * @param storeSid     用户标识
     * @param dataCallBack 回调
     */
    public static void getSearchSkuList(String skuName, int index, String storeSid, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "sku/searchSkuList?";
        HashMap<String, String> p = new HashMap<>();
        p.put("skuName", skuName);
        p.put("pageIndex", String.valueOf(index));
        p.put("storeSid", storeSid);
        p.put("sourceCode", SourceConstant.ANDROID_CODE);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 按状态获取拼团商品列表
     *
     * @param storeSid       用户标识
     * @param togetherStatus 拼团状态
     * @param index          页码
     * @param dataCallBack   回调
     */
    public static void getTogetherSkuListByStatus(String storeSid, int togetherStatus, int index, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "skuTogether/skuTogetherList?";
        HashMap<String, String> p = new HashMap<>();
        p.put("pageIndex", String.valueOf(index));
        p.put("storeSid", storeSid);
        p.put("sourceCode", SourceConstant.ANDROID_CODE);
        // togetherStatus is an int converted with String.valueOf. getAddSkuTogether and
        // getUpdateSkuTogether take the status as a String instead.
        p.put("togetherStatus", String.valueOf(togetherStatus));
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 进入拼团界面
     *
     * @param storeSid     用户标识
     * @param index        页码
     * @param dataCallBack 回调
     */
    public static void getTogetherSkuListEnter(String storeSid, int index, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "skuTogether/findSkuList?";
        HashMap<String, String> p = new HashMap<>();
        p.put("pageIndex", String.valueOf(index));
        p.put("storeSid", storeSid);
        p.put("sourceCode", SourceConstant.ANDROID_CODE);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 拼团时选择商品
     *
     * @param storeSid     用户标识
     * @param skuCode      商品id
     * @param dataCallBack 回调
     */
    public static void getFindSkuTogether(String storeSid, String skuCode, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "skuTogether/findSkuTogether?";
        HashMap<String, String> p = new HashMap<>();
        p.put("storeSid", storeSid);
        p.put("skuCode", skuCode);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 拼团时发布
     *
     * @param storeSid        用户标识
     * @param skuCode         商品id
     * @param togetherPrice   拼团价
     * @param limitNum        每人限购
     * @param skuTotalNumber  拼团库存
     * @param beginTime       开始时间
     * @param endTime         结束时间
     * @param togetherStatus  拼团状态
     * @param dataCallBack    回调
     */
    public static void getAddSkuTogether(String storeSid, String skuCode, String togetherPrice, String limitNum, String skuTotalNumber,
                                         String beginTime, String endTime, String togetherStatus, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "skuTogether/addSkuTogether?";
        HashMap<String, String> p = new HashMap<>();
        p.put("storeSid", storeSid);
        p.put("skuCode", skuCode);
        p.put("sourceCode", SourceConstant.ANDROID_CODE);
        p.put("togetherPrice", togetherPrice);
        p.put("limitNum", limitNum);
        p.put("skuTotalNumber", skuTotalNumber);
        p.put("beginTime", beginTime);
        p.put("endTime", endTime);
        // togetherStatus arrives as a String and is put unchanged, unlike the int used by
        // getTogetherSkuListByStatus.
        p.put("togetherStatus", togetherStatus);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 拼团修改
     *
     * @param storeSid        用户标识
     * @param skuCode         商品id
     * @param skuName         商品标题
     * @param togetherPrice   拼团价
     * @param limitNum        每人限购
     * @param skuTotalNumber  拼团库存
     * @param beginTime       开始时间
     * @param endTime         结束时间
     * @param togetherStatus  拼团状态
     * @param dataCallBack    回调
     */
    public static void getUpdateSkuTogether(String storeSid, String skuCode, String skuName, String togetherPrice, String limitNum,
                                            String skuTotalNumber, String beginTime, String endTime, String togetherStatus, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "skuTogether/updateSkuTogether?";
        HashMap<String, String> p = new HashMap<>();
        p.put("storeSid", storeSid);
        p.put("skuCode", skuCode);
        // Unlike getAddSkuTogether, the update also sends skuName.
        p.put("skuName", skuName);
        p.put("sourceCode", SourceConstant.ANDROID_CODE);
        p.put("togetherPrice", togetherPrice);
        p.put("limitNum", limitNum);
        p.put("skuTotalNumber", skuTotalNumber);
        p.put("beginTime", beginTime);
        p.put("endTime", endTime);
        p.put("togetherStatus", togetherStatus);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 拼团界面商品删除
     *
     * @param storeSid     用户标识
     * @param skuCode      商品id
     * @param dataCallBack 回调
     */
    public static void getDelSkuTogether(String storeSid, String skuCode, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "skuTogether/deleteSkuTogether?";
        HashMap<String, String> p = new HashMap<>();
        p.put("storeSid", storeSid);
        p.put("skuCode", skuCode);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 按状态获取限时抢购商品列表
     *
     * @param storeSid        用户标识
     * @param timelimitStatus 限时抢购状态
     * @param index           页码
     * @param dataCallBack    回调
     */
    public static void getSkuTimeLimitListByStatus(String storeSid, int timelimitStatus, int index, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "skuTimelimit/skuTimeLimitList?";
        HashMap<String, String> p = new HashMap<>();
        p.put("pageIndex", String.valueOf(index));
        p.put("storeSid", storeSid);
        p.put("sourceCode", SourceConstant.ANDROID_CODE);
        // timelimitStatus is an int converted to text here, while the add and update calls take it
        // as a String.
        p.put("timelimitStatus", String.valueOf(timelimitStatus));
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 进入限时抢购界面
     *
     * @param storeSid     用户标识
     * @param index        页码
     * @param dataCallBack 回调
     */
    public static void getTimelimitSkuListEnter(String storeSid, int index, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "skuTimelimit/findSkuList?";
        HashMap<String, String> p = new HashMap<>();
        p.put("pageIndex", String.valueOf(index));
        p.put("storeSid", storeSid);
        p.put("sourceCode", SourceConstant.ANDROID_CODE);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 限时抢购发布
     *
     * @param storeSid        用户标识
     * @param skuCode         商品id
     * @param limitPrice      限时抢购价
     * @param limitNum        每人限购
     * @param skuTotalNumber  限时抢购库存
     * @param beginTime       开始时间
     * @param endTime         结束时间
     * @param timelimitStatus 限时抢购状态
     * @param dataCallBack    回调
     */
    public static void getAddSkuLimit(String storeSid, String skuCode, String limitPrice, String limitNum,
                                      String skuTotalNumber, String beginTime, String endTime, String timelimitStatus, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "skuTimelimit/addSkuTimeLimit?";
        HashMap<String, String> p = new HashMap<>();
        p.put("storeSid", storeSid);
        p.put("skuCode", skuCode);
        p.put("sourceCode", SourceConstant.ANDROID_CODE);
        p.put("limitPrice", limitPrice);
        p.put("limitNum", limitNum);
        // skuTotalNumber goes out as limitSkuNum. The group-buy calls send the same argument under
        // skuTotalNumber, so keep each key with its own endpoint.
        p.put("limitSkuNum", skuTotalNumber);
        p.put("beginTime", beginTime);
        p.put("endTime", endTime);
        p.put("timelimitStatus", timelimitStatus);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 限时抢购修改
     *
     * @param storeSid        用户标识
     * @param skuCode         商品id
     * @param skuName         商品标题
     * @param limitPrice      限时抢购价
     * @param limitNum        每人限购
     * @param skuTotalNumber  限时抢购库存
     * @param beginTime       开始时间
     * @param endTime         结束时间
     * @param timelimitStatus 限时抢购状态
     * @param dataCallBack    回调
     */
    public static void getUpdateSkuLimit(String storeSid, String skuCode, String skuName, String limitPrice, String limitNum,
                                         String skuTotalNumber, String beginTime, String endTime, String timelimitStatus, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "skuTimelimit/updateSkuTimeLimit?";
        HashMap<String, String> p = new HashMap<>();
        p.put("storeSid", storeSid);
        p.put("skuCode", skuCode);
        // Unlike getAddSkuLimit, the update also sends skuName.
        p.put("skuName", skuName);
        p.put("sourceCode", SourceConstant.ANDROID_CODE);
        p.put("limitPrice", limitPrice);
        p.put("limitNum", limitNum);
        // As in getAddSkuLimit, skuTotalNumber is sent under limitSkuNum.
        p.put("limitSkuNum", skuTotalNumber);
        p.put("beginTime", beginTime);
        p.put("endTime", endTime);
        p.put("timelimitStatus", timelimitStatus);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 限时抢购时选择商品
     *
     * @param storeSid     用户标识
     * @param skuCode      商品id
     * @param dataCallBack 回调
     */
    public static void getFindSkuTimelimit(String storeSid, String skuCode, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "skuTimelimit/findSkuTimeLimit?";
        HashMap<String, String> p = new HashMap<>();
        p.put("storeSid", storeSid);
        p.put("skuCode", skuCode);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 限时抢购商品删除
     *
     * @param storeSid     用户标识
     * @param skuCode      商品id
     * @param dataCallBack 回调
     */
    public static void getDelSkuLimit(String storeSid, String skuCode, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "skuTimelimit/deleteSkuTimeLimit?";
        HashMap<String, String> p = new HashMap<>();
        p.put("storeSid", storeSid);
        p.put("skuCode", skuCode);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 请求我的收益数据
     *
     * @param storeSid     用户标识
     * @param dataCallBack 回调
     */
    public static void getMyIncome(String storeSid, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "settle/myIncome?";
        HashMap<String, String> p = new HashMap<>();
        p.put("storeSid", storeSid);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 请求对账明细列表
     *
     * @param storeSid     用户标识
     * @param status       状态
     * @param dataCallBack 回调
     */
    public static void getProviderBalanceRecord(String storeSid, int status, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "sponsores/settleOrderList?";
        HashMap<String, String> p = new HashMap<>();
        p.put("storeSid", storeSid);
        // status is converted to its decimal text, so 1 becomes "1".
        p.put("status", String.valueOf(status));
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 请求收益记录
     *
     * @param storeSid        用户标识
     * @param settlementStatus 结算类型
     * @param dataCallBack    回调
     */
    public static void getBalanceRecord(String storeSid, int settlementStatus, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "settle/applySettleList?";
        HashMap<String, String> p = new HashMap<>();
        p.put("storeSid", storeSid);
        // settlementStatus goes out under the key settleType, converted with String.valueOf, so 2
        // becomes "2".
        p.put("settleType", String.valueOf(settlementStatus));
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 请求对账详情
     *
     * @param storeSid     用户标识
     * @param status       作为status发送
     * @param dataCallBack 回调
     */
    public static void getProviderBalanceDetail(String storeSid, int status, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "sponsores/storeDailyList?";
        HashMap<String, String> p = new HashMap<>();
        p.put("storeSid", storeSid);
        // The same key getProviderBalanceRecord uses for its status argument. String.valueOf
        // turns it into text, so 7 becomes "7".
        p.put("status", String.valueOf(status));
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 请求未清算
     *
     * @param storeSid     用户标识
     * @param status       状态(未发送)
     * @param dataCallBack 回调
     */
    public static void getUnbalance(String storeSid, int status, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "settle/applyDailyList?";
        HashMap<String, String> p = new HashMap<>();
        // Only storeSid is put into the map.
        p.put("storeSid", storeSid);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 请求申请结算(未清算)
     *
     * @param applyIds     结算id
     * @param storeSid     用户标识
     * @param dataCallBack 回调
     */
    public static void getApplyBalance(String applyIds, String storeSid, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "settle/applySettle?";
        HashMap<String, String> p = new HashMap<>();
        // One string; its format is set by the caller.
        p.put("applyIds", applyIds);
        p.put("storeSid", storeSid);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 进入对账列表
     *
     * @param storeSid      用户标识
     * @param dailyNumber   商家日流水单号
     * @param dataCallBack  回调
     */
    public static void getProviderBalanceOrder(String storeSid, String dailyNumber, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "sponsores/storeBillingDetails?";
        HashMap<String, String> p = new HashMap<>();
        p.put("storeSid", storeSid);
        // Here the daily number is a String sent under dailyNumber. getProviderBalanceDetail takes
        // an int status and sends it under status.
        p.put("dailyNumber", dailyNumber);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 我的银行
     *
     * @param storeSid     用户标识
     * @param dataCallBack 回调
     */
    public static void getMyBank(String storeSid, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "bank/myBank?";
        HashMap<String, String> p = new HashMap<>();
        p.put("storeSid", storeSid);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 添加银行卡
     *
     * @param storeSid     用户标识
     * @param bankCode     银行编码
     * @param bankName     银行名称
     * @param bankAddress  银行地址
     * @param name         持卡人
     * @param bankNumber   银行卡号
     * @param dataCallBack 回调
     */
    public static void getAddBank(String storeSid, String bankCode, String bankName, String bankAddress, String name, String bankNumber,
                                  DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "bank/addBank?";
        HashMap<String, String> p = new HashMap<>();
        p.put("storeSid", storeSid);
        p.put("bankCode", bankCode);
        // Java names and wire keys differ: bankNumber goes out as cardNo, bankAddress as
        // bankBranchName and name as cardHolder.
        p.put("cardNo", bankNumber);
        p.put("bankName", bankName);
        p.put("bankBranchName", bankAddress);
        p.put("cardHolder", name);
        // The bank-card call fixes payType to "3". getAddZfb and getAddWX post to the same
        // bank/addBank path but take payType from the caller. The three calls also differ in which
        // account key they send: cardNo, alipayAccount or wechatAccount.
        p.put("payType", "3");
        p.put("sourceCode", SourceConstant.ANDROID_CODE);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 绑定支付宝
     *
     * @param storeSid       用户标识
     * @param payType        账户类型
     * @param alipayAccount  支付宝账号
     * @param cardHolder     持卡人
     * @param dataCallBack   回调
     */
    public static void getAddZfb(String storeSid, String payType, String alipayAccount, String cardHolder, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "bank/addBank?";
        HashMap<String, String> p = new HashMap<>();
        p.put("storeSid", storeSid);
        p.put("sourceCode", SourceConstant.ANDROID_CODE);
        // payType comes from the caller here, while getAddBank always sends "3" on this same path.
        p.put("payType", payType);
        p.put("alipayAccount", alipayAccount);
        p.put("cardHolder", cardHolder);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 绑定微信
     *
     * @param storeSid      用户标识
     * @param payType       账户类型
     * @param wechatAccount 微信账号
     * @param cardHolder    持卡人
     * @param dataCallBack  回调
     */
    public static void getAddWX(String storeSid, String payType, String wechatAccount, String cardHolder, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "bank/addBank?";
        HashMap<String, String> p = new HashMap<>();
        p.put("storeSid", storeSid);
        p.put("sourceCode", SourceConstant.ANDROID_CODE);
        p.put("payType", payType);
        p.put("wechatAccount", wechatAccount);
        p.put("cardHolder", cardHolder);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 获取银行列表
     *
     * @param dataCallBack 回调
     */
    public static void getBankList(DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "bank/bankList?";
        // params is set to an empty map here, so the request carries a map with no entries.
        // getAreaList, getShopBelongType and getContactPhone never assign params and keep
        // RequestVo's default instead.
        requestVo.params = new HashMap<>();
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 物流公司列表
     *
     * @param storeSid     用户标识
     * @param dataCallBack 回调
     */
    public static void getLogisticsCompany(String storeSid, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "express/expressList?";
        HashMap<String, String> p = new HashMap<>();
        p.put("storeSid", storeSid);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 查看运费
     *
     * @param storeSid     用户标识
     * @param dataCallBack 回调
     */
    public static void getFreightList(String storeSid, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "freight/freightList?";
        HashMap<String, String> p = new HashMap<>();
        p.put("storeSid", storeSid);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 查询订单是否需要物流信息
     *
     * @param storeSid     用户标识
     * @param orderCode    订单号
     * @param memberId     会员id
     * @param dataCallBack 回调
     */
    public static void getOrderExpress(String storeSid, String orderCode, String memberId, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "express/getOrderExpress?";
        HashMap<String, String> p = new HashMap<>();
        p.put("storeSid", storeSid);
        p.put("orderCode", orderCode);
        // memberId is sent along with storeSid and orderCode. getDeliveryOrder sends the same
        // three.
        p.put("memberId", memberId);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 订单发货
     *
     * @param storeSid          用户标识
     * @param orderCode         订单号
     * @param memberId          会员id
     * @param isNeedLogistics   是否需要物流
     * @param expressCompanyCode 快递公司编码
     * @param expressCode       快递单号
     * @param macAddr           设备号
     * @param dataCallBack      回调
     */
    public static void getDeliveryOrder(String storeSid, String orderCode, String memberId, String isNeedLogistics,
                                        String expressCompanyCode, String expressCode, String macAddr, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        // This is the same path as getSendOrder, but this call also sends memberId, the three
        // logistics fields, sourceCode and macAddr.
        requestVo.requestUrl = "order/deliveryOrder?";
        HashMap<String, String> p = new HashMap<>();
        p.put("storeSid", storeSid);
        p.put("orderCode", orderCode);
        p.put("memberId", memberId);
        // isNeedLogistics, expressCompanyCode and expressCode are put as given, whatever
        // isNeedLogistics holds. A null argument is stored as a null value rather than rejected.
        p.put("isNeedLogistics", isNeedLogistics);
        p.put("expressCompanyCode", expressCompanyCode);
        p.put("expressCode", expressCode);
        p.put("sourceCode", SourceConstant.ANDROID_CODE);
        p.put("macAddr", macAddr);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 设置不同区域的运费 - 保存多个地区的运费
     *
     * @param storeSid      用户标识
     * @param areaCodes     区域编码
     * @param freightPrices 金额
     * @param dataCallBack  回调
     */
    public static void getSaveFreightLists(String storeSid, String areaCodes, String freightPrices, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "freight/saveFreightLists?";
        HashMap<String, String> p = new HashMap<>();
        p.put("storeSid", storeSid);
        // areaCodes and freightPrices each go out as one string, and their format is set by the
        // caller.
        p.put("areaCodes", areaCodes);
        p.put("freightPrices", freightPrices);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }

    /**
     * {POST} 设置运费类型
     *
     * @param storeSid               用户标识
     * @param freightType            运费类型
     * @param freeFreightAmount      订单满多少免运费
     * @param freightAmount          全场运费统一金额
     * @param eachOrderFreightAmount 每笔订单多少运费
     * @param dataCallBack           回调
     */
    public static void getSaveFreightType(String storeSid, int freightType, String freeFreightAmount, String freightAmount,
                                          String eachOrderFreightAmount, DataCallBack dataCallBack) {
        RequestVo requestVo = new RequestVo();
        requestVo.apphoust = "https://store.shop.example:8443/aladingshop-storeManager-app/";
        requestVo.requestUrl = "freight/saveFreightType?";
        HashMap<String, String> p = new HashMap<>();
        p.put("storeSid", storeSid);
        // freightType is converted to text, so 2 becomes "2". All three amount fields are sent
        // whichever type is chosen, and a null amount is stored as a null value.
        p.put("freightType", String.valueOf(freightType));
        p.put("freeFreightAmount", freeFreightAmount);
        p.put("freightAmount", freightAmount);
        p.put("eachOrderFreightAmount", eachOrderFreightAmount);
        requestVo.params = p;
        dataCallBack.setRequestVo(requestVo);
        AorunYuMenApiClient.post(requestVo, dataCallBack);
    }
}
