package com.talrolia.intelligenceportal.utils;

import android.util.Base64;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/** DES (ECB, PKCS5 padding; the key's first 8 bytes) for the module pages' timestamp. */
public class DesUtil {

    /**
     * The current time in milliseconds, DES-encrypted with the module's key, Base64 and then
     * URL-encoded so that it can go into a query string as it is. Empty if it cannot be made.
     */
    public static String getTimeStemp(String key) {
        try {
            String cipherText = encrypt(String.valueOf(System.currentTimeMillis()), key);
            return URLEncoder.encode(cipherText, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String encrypt(String content, String key) throws Exception {
        DESKeySpec spec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(spec));
        return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
