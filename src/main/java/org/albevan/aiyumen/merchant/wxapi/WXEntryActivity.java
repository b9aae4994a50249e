/*
 * Adds nothing; all WeChat callback handling comes from WXCallbackActivity.
 */
package org.albevan.aiyumen.merchant.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
