/*
 * Reads facts about the installed app and the device for requests.
 */
package org.albevan.aiyumen.merchant.common.utils.httputil;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class SystemInfo {

    private final Context context;

    public SystemInfo(Context context) {
        this.context = context;
    }

    public int getAppVersionCode() {
        try {
            // The versionCode of this app's own package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Only reached if the package can't be found; 0 then stands for the version.
            return 0;
        }
    }

    /**
     * The device's id, sent as macAddr.
     */
    public static String getMacAddress(Context context) {
        // Settings.Secure.ANDROID_ID; a null result becomes an empty string.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
