package app.util;

/**
 * 字节工具类
 */
public final class ByteUtil {
    /**
     * 16进制字符数组
     */
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * 从存储空间 source 中取给定范围的字节数据实现数据拷贝
     * 
     * @param source
     *            字节存储空间
     * @param start
     *            取字节数据的范围起点
     * @param count
     *            取字节数据的数量
     * @return 拷贝字节数据
     */
    public static byte[] copyRange(byte[] source, int start, int count) {
        byte[] result = new byte[count];
        for (int i = 0; i < count; i++) {
            result[i] = source[start + i];
        }
        return result;
    }
}
