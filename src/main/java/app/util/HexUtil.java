/*
 * Converts between byte arrays and hex strings: output is uppercase, input may be in either case
 * and may contain spaces, and null or empty input in either direction yields null.
 */
package app.util;

import java.util.Locale;

/**
 * 16进制字符串与字节数组转换工具类
 */
public final class HexUtil {
    /**
     * 将字节数组转换成16进制字符串
     * 
     * @param bytes
     *            要转换的源字节数组
     * @return 返回16进制字符串
     */
    public static String toHexString(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            StringBuilder sb = new StringBuilder("");
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF makes negative bytes positive, e.g. (byte) -1 becomes 255 and
                // "ff".
                String str = Integer.toHexString(bytes[i] & 0xFF);
                // Single digits are padded, e.g. 0x0A gives "a", is written as "0a" and ends as
                // "0A".
                if (str.length() < 2) {
                    sb.append(0);
                }
                sb.append(str);
            }
            return sb.toString().toUpperCase();
        }
        return null;
    }
    
    /**
     * 将16进制字符串转换为byte[]
     * 
     * @param hexString
     *            要转换的16进制字符串 字符串中允许包含空格，但字符可以为数字 0-9 或者 'A' - 'F' ， 'a' - 'f'
     * @return 解析后的byte数组 如果转换的字符串为null或空字符串，返回null
     */
    public static byte[] fromHexString(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.replace(" ", "");
        hexString = hexString.toUpperCase(Locale.ENGLISH);
        // An odd trailing digit is dropped, e.g. "ABC" gives one byte, 0xAB.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] byteData = new byte[length]; // 存放解析出来的数据
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The high digit is shifted four bits and ORed with the low digit, e.g. "1F" gives 1
            // << 4 | 15 = 0x1F.
            byteData[i] = (byte) ("0123456789ABCDEF".indexOf(hexChars[pos]) << 4 | "0123456789ABCDEF".indexOf(hexChars[pos + 1]));
        }
        return byteData;
    }
}
