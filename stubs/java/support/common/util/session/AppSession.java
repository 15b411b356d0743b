package support.common.util.session;

import java.util.Map;

/**
 * Stand-in: the direct-bank base library's session under its support.common spelling; the data
 * and the open screens are held by lib.base.support.session.AppSession.
 */
public class AppSession {

    public static Map<String, Object> getParams() {
        return lib.base.support.session.AppSession.getData();
    }

    public static void navigateTo(Class<?> targetClass) {
        lib.base.support.session.AppSession.navigateTo(targetClass);
    }
}
