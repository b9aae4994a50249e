/*
 * Plain stand-in for the UMeng share SDK's Weibo callback activity (com.umeng.socialize.media):
 * with no share service there is no result to hand on, so it closes at once.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
