package com.melvitix.aesencryption;

/**
 * Stand-in: the melvitix native cipher (a JNI library that this build does not have). There is
 * no cipher here: do__6 (the library's set-up) does nothing, and do__4 and do__5 hand the text
 * back as it is.
 */
public class PEJniLib {

    public static void do__6(int mode, boolean debug) {
    }

    public String do__4(String plain, String key) {
        return plain;
    }

    public String do__5(String cipher) {
        return cipher;
    }
}
