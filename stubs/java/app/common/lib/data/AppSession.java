package app.common.lib.data;

import java.util.Map;

/**
 * Stand-in: the direct-bank base library's session under its app.common spelling; the data is
 * held by lib.base.support.session.AppSession.
 */
public class AppSession {

    public static Map<String, Object> getData() {
        return lib.base.support.session.AppSession.getData();
    }

    public static Object getValue(String key) {
        return getData().get(key);
    }
}
