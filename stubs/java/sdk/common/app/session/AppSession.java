package sdk.common.app.session;

import java.util.Map;

/**
 * Stand-in: the direct-bank base library's session under its sdk.common spelling; the data is
 * held by lib.base.support.session.AppSession.
 */
public class AppSession {

    public static Map<String, Object> getData() {
        return lib.base.support.session.AppSession.getData();
    }
}
