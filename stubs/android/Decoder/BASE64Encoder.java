/*
 * Stand-in for Decoder.BASE64Encoder (the copied "BASE64Decoder" jar, not served by the registries
 * here): encodes bytes as base64 through the platform's android.util.Base64, in lines of 76
 * characters joined by "\n".
 */
package Decoder;

import android.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] bytes) {
        // The platform also ends the last line with "\n"; lines are only put between.
        String text = Base64.encodeToString(bytes, Base64.DEFAULT);
        return text.endsWith("\n") ? text.substring(0, text.length() - 1) : text;
    }
}
