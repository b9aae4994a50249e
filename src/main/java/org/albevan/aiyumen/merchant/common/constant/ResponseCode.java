/*
 * Names the server's numeric response codes as short constants: 0 means success, and the other
 * three flag the login timeout, update and request error cases.
 */
package org.albevan.aiyumen.merchant.common.constant;

public class ResponseCode {
	public static final short SUCCESS = 0;// 成功
	public static final short RESPONSE_CODE_LOGIN_TIMEOUT = 201;// 登录超时
	public static final short RESPONSE_CODE_UPDATA = 203;// 跳转更新界面
	public static final short RESPONSE_CODE_REQUEST_ERROR = 500;// 请求错误
}
