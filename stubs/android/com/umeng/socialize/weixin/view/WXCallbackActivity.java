/*
 * Plain stand-in for the UMeng share SDK's WeChat callback activity
 * (com.umeng.socialize.weixin.view): with no share service there is no result to hand on, so it
 * closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public abstract class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
