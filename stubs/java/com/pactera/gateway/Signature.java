package com.pactera.gateway;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Stand-in: the Pactera gateway's request signer. Signs the content with a Base64 PKCS#8 RSA
 * private key: "RSA2" is SHA256WithRSA, anything else SHA1WithRSA; the signature comes back in
 * Base64. An invalid key throws.
 */
public class Signature {

    public static String sign(String content, String privateKey, String charset, String signType) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
        java.security.Signature signature = java.security.Signature
                .getInstance("RSA2".equals(signType) ? "SHA256WithRSA" : "SHA1WithRSA");
        signature.initSign(key);
        signature.update(content.getBytes(charset));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }
}
