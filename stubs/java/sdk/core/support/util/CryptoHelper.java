package sdk.core.support.util;

/**
 * Stand-in: the direct-bank base library's JSON crypto. There is no cipher here: both hand the
 * text back as it is (ApiClient.jsonCrypto, which turns it on, is off).
 */
public class CryptoHelper {

    public static String encrypt(String text) {
        return text;
    }

    public static String decrypt(String text) {
        return text;
    }
}
