/*
 * Checks each edit of an amount field against the whole text it would produce.
 */
package org.albevan.aiyumen.merchant.common.utils.systemutil;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 金额输入框: lets through only digits with at most two decimals, up to the largest amount.
 */
public class EditInputFilter implements InputFilter {

    /** 最大输入金额 */
    public static final double MAX_VALUE = 9999999.99;
    /**
     * Digits, then optionally a point and up to two decimals; "12.345" fails, "12." passes.
     */
    private static final Pattern AMOUNT = Pattern.compile("\\d*(\\.\\d{0,2})?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text as it would be after the edit: the part before, the new characters, the part
        // after.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (!AMOUNT.matcher(result).matches()) {
            // Giving back the replaced span keeps the old text, rejecting the edit.
            return dest.subSequence(dstart, dend);
        }
        // Empty text and a lone point aren't parsed; "10000000" is rejected for passing MAX_VALUE.
        if (result.length() > 0 && !".".equals(result) && Double.parseDouble(result) > MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }
        // null accepts the edit as typed.
        return null;
    }
}
