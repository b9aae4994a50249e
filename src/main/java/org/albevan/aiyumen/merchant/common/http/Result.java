/*
 * Holds a server reply's code, message and payload. toString prints all three on separate lines,
 * and a null data field prints as "null".
 */
package org.albevan.aiyumen.merchant.common.http;

/**
 * 用来接收服务器返回参数的实体
 */
public class Result {
	public int responseCode;// 状态
	public String msg;// 消息内容
	public Object data;// 消息体 可能为字符串\Map<String,Object>

	@Override
	public String toString() {
		return "responseCode = " + responseCode + " ,\nmsg = " + msg
				+ " ,\ndata = " + data;
	}

}
