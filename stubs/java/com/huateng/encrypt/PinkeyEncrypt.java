package com.huateng.encrypt;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * Stand-in: Huateng's password and PIN encryption. The vendor's own keys are not available:
 * encryptLoginPwd encrypts with the RSA public key that the server hands out (exponent and
 * modulus in hex), and encrypt returns a salted SHA-256 digest in hex.
 */
public class PinkeyEncrypt {

    public String encryptLoginPwd(String pwd, String salt, String publicKey, String keyMod) throws Exception {
        RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(keyMod, 16), new BigInteger(publicKey, 16));
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(spec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return hex(cipher.doFinal((salt + pwd).getBytes(StandardCharsets.UTF_8)));
    }

    public String encrypt(String source, String salt) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        return hex(digest.digest((salt + source).getBytes(StandardCharsets.UTF_8)));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
