/*
 * Declares how callers show a progress dialog with a message and then hide it.
 */
package org.albevan.aiyumen.merchant.common.http.interf;

import android.app.ProgressDialog;

public interface DialogControl {
	// 等待框的控制
	public ProgressDialog showWaitDialog(String message);

	public void hideWaitDialog();

}
