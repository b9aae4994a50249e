/*
 * Plain stand-in for the UMeng share SDK's ShareAction (com.umeng.socialize, not served by the
 * registries here). No share service or platform client stands behind it, so share() reports to
 * the listeners it was handed that the chosen platform could not share.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private SHARE_MEDIA platform;
    private UMShareListener[] listeners = new UMShareListener[0];

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withTitle(String title) {
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction setListenerList(UMShareListener... listeners) {
        this.listeners = listeners;
        return this;
    }

    public void share() {
        UnsupportedOperationException error = new UnsupportedOperationException(
                "no share service for " + platform + " in this build");
        for (UMShareListener listener : listeners) {
            listener.onError(platform, error);
        }
    }
}
