/*
 * Stand-in for the JPush SDK's JPushInterface (the push service, which can't be had here): only the
 * calls the app makes, doing nothing, as no push service runs.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
