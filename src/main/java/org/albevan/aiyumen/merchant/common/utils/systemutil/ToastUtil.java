/*
 * Shows the app's toasts and its OK/Cancel question.
 */
package org.albevan.aiyumen.merchant.common.utils.systemutil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.albevan.aiyumen.merchant.R;

/**
 * Toasts in the app's own look (layout mytoast_item) and the OK/Cancel question dialog.
 */
public class ToastUtil {

    public static void MyToast(Context context, String text) {
        // Inflated without a parent, since a toast has none.
        View view = LayoutInflater.from(context).inflate(R.layout.mytoast_item, null);
        ((TextView) view.findViewById(R.id.tv_toast_text)).setText(text);
        // The application context keeps the toast from holding the activity.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void MyToast(Context context, int resId) {
        // The resource text is looked up, then shown the same way.
        MyToast(context, context.getString(resId));
    }

    /**
     * Cancel has no listener, so it only dismisses; OK runs okListener.
     */
    public static void showMessageOKCancel(String message, Context context, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", okListener)
                .setNegativeButton("取消", null)
                .create()
                .show();
    }
}
