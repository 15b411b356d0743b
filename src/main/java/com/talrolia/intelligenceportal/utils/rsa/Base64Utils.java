package com.talrolia.intelligenceportal.utils.rsa;

import android.util.Base64;

/** Base64 for the RSA keys and cipher texts. */
public class Base64Utils {

    /** Base64 text without line breaks. */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** Accepts line breaks and a missing padding. */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
