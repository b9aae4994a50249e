/*
 * Plain stand-in for the UMeng share SDK's UMShareAPI (com.umeng.socialize, not served by the
 * registries here): there is no share service behind it.
 */
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }
}
