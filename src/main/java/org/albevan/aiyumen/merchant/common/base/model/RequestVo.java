/*
 * Bundles one server request into mutable public fields, including the reply text. Every field has
 * a non-null default except context, which starts as null.
 */
package org.albevan.aiyumen.merchant.common.base.model;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 向服务器发送请求，需传递的参数的实体类
 */
public class RequestVo {
	public String apphoust = "";// 域名
	public int type = 0;// 请求类型
	public String requestUrl = "";// 接口地址
	public HashMap<String, String> requestDataMap = new HashMap<String, String>();// 请求参数
	/**
	 * Keeps parameters in insertion order, unlike the HashMap above.
	 */
	public Map<String, String> params = new LinkedHashMap<String, String>();
	public Context context;
	public String resultStr = "";// 服务器返回的值
	public boolean hasDialog = true;// 请求服务器时,是否显示等待框

}
