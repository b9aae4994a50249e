/*
 * Blank checks and comma joins for strings.
 */
package org.albevan.aiyumen.merchant.common.utils.systemutil;

import java.util.List;

public class StringUtils {

    public static boolean isEmpty(String text) {
        // Whitespace-only text counts as empty.
        return text == null || text.trim().length() == 0;
    }

    /**
     * Joins the values with commas, leaving out nulls.
     */
    public static String format(String[] values) {
        // {"a", null, "b"} gives "a,b"; null or all-null input gives "".
        StringBuilder joined = new StringBuilder();
        if (values != null) {
            for (String value : values) {
                if (value == null) {
                    continue;
                }
                if (joined.length() > 0) {
                    joined.append(',');
                }
                joined.append(value);
            }
        }
        return joined.toString();
    }

    public static String formatList(List<String> values) {
        // Null list gives ""; null elements are skipped as in format.
        return values == null ? "" : format(values.toArray(new String[0]));
    }
}
