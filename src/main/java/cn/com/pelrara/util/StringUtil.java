package cn.com.pelrara.util;

/**
 * 字符串工具。
 */
public class StringUtil {

    /** null 或只含空白时为 true。 */
    public static boolean isNull(String s) {
        return s == null || s.trim().length() == 0;
    }
}
