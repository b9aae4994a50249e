/*
 * Switches a password field between visible and masked text and moves the caret.
 */
package org.albevan.aiyumen.merchant.common.utils.systemutil;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

/**
 * Shows or masks the text of a password field.
 */
public class ChangePwdStyleUtil {

    public static void setEditTextForText(EditText editText) {
        // Shows the characters as typed.
        editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    public static void setEditTextForPwd(EditText editText) {
        // Masks each character.
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    public static void setCursorForEnd(EditText editText) {
        // Puts the caret after the last character, for example after the field's style has
        // changed.
        editText.setSelection(editText.getText().length());
    }
}
