/*
 * Builds the dial intent and shows the update dialog for a screen.
 */
package org.albevan.aiyumen.merchant.common.utils.systemutil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class DialUtil {

    private final Context context;

    public DialUtil(Context context) {
        this.context = context;
    }

    public Intent getTel(String number) {
        // ACTION_DIAL opens the dialer with the number filled in; it places no call.
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
    }

    /**
     * The update question; its buttons go to the context, which is a DialogInterface.OnClickListener.
     */
    public void upDataDialog(int isForce, String content) {
        // Both buttons share this listener, which tells them apart by the which argument; a
        // context that isn't a listener throws ClassCastException here.
        DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) context;
        // With isForce 1 the dialog can't be dismissed by back and the second button reads as
        // exit; any other value allows both.
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(content)
                .setCancelable(isForce != 1)
                .setPositiveButton("立即更新", listener)
                .setNegativeButton(isForce == 1 ? "退出" : "以后再说", listener)
                .show();
    }
}
