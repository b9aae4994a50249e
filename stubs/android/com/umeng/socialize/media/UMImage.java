/*
 * Stand-in for the UMeng share SDK's UMImage (com.umeng.socialize.media): an image to share, here
 * a drawable of the app.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int drawableRes) {
    }
}
