package lib.base.support.util;

/**
 * Stand-in: the direct-bank base library's string helper.
 */
public class StringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
